package br.gov.tordetra.bdembutido.gerente.sessao;

/**
 * Hands out the sessions every statement of the library runs on.
 */
public interface IGerenteSessao {

	/**
	 * The calling thread's session, the same on every call from that thread.
	 */
	ISessao getSessao();

}
