package br.gov.tordetra.bdembutido.gerente.sessao;

import br.gov.tordetra.bdembutido.gerente.datasource.IGerenteDataSource;

import com.google.inject.Inject;

/**
 * One session per thread, all taking connections from the same data source.
 */
public class GerenteSessao implements IGerenteSessao {

	private ThreadLocal<ISessao> sessoes;

	@Inject
	public GerenteSessao(final IGerenteDataSource gerenteDataSource) {
		sessoes = ThreadLocal.withInitial(() -> new Sessao(gerenteDataSource));
	}

	@Override
	public ISessao getSessao() {
		return sessoes.get();
	}

}
