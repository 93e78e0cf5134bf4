/*
 * Message keys for the component's errors. Each constant's name is looked up in a bundle that is
 * loaded once, while the enum is initialized, from a classpath properties resource. getMensagem()
 * returns the text for the constant itself. The two-argument form looks up any id and formats it
 * when parameters are given.
 */
package lanrenor;

import java.io.InputStream;
import java.util.List;

public enum ErrorMessage implements MessageProvider {

	MSG_INT_ERRO_AO_INICIAR_BANCO, MSG_INT_ERRO_AO_ENCERRAR_BANCO, MSG_INT_ERRO_AO_CONECTAR_BANCO, MSG_INT_ERRO_AO_DESCONECTAR_BANCO, MSG_INT_ERRO_AO_FECHAR_CONEXAO, MSG_INT_ERRO_AO_CRIAR_BANCO, MSG_INT_ERRO_AO_APAGAR_BANCO, MSG_INT_ERRO_TRANSACAO_JA_ABERTA, MSG_INT_ERRO_TRANSACAO_NAO_ABERTA, MSG_INT_ERRO_TRANSACAO_ABRINDO, MSG_INT_ERRO_TRANSACAO_COMITANDO, MSG_INT_ERRO_PREPARED_STATEMENT_MONTAR, MSG_INT_ERRO_PREPARED_STATEMENT_ERRO_ATRIBUINDO_VALORES, MSG_INT_ERRO_PREPARED_STATEMENT_FECHAR, MSG_INT_ERRO_EXECUTAR_SQL, MSG_INT_ERRO_PARAMETRO_QUERY_MAL_FORMADO, MSG_INT_ERRO_AO_CARREGAR_CONFIGURACAO, MSG_INT_ERRO_AO_CONFIGURAR_MODULO, MSG_INT_ERRO_PARSER_OBJETO_ANOTADO, MSG_INT_ERRO_PARSER_CLASSE_ANOTADA, MSG_INT_ERRO_CONVERSOR_RESULTSET_EM_OBJETO, MSG_INT_ERRO_PARSER_FILTRO_OBJETO_ANOTADO;

	private static InputStream	messagesStream	= ErrorMessage.class.getResourceAsStream("/mensagens/bdembutido-mensagens.prop");
	private static MessageBundle	messages;

	static {

		// Any failure surfaces as RuntimeMappingException during class initialization, so the
		// first use of any constant fails.
		try {
			messages = new MessageBundle(messagesStream);

		} catch (Exception e) {
			throw new RuntimeMappingException("Erro lendo arquivo de mensagens do componente de banco embutido");
		}

	}

	@Override
	public String getMensagem() {
		return messages.getMessage(toString());
	}

	public String getMensagem(String id, List<String> parametrosMensagem) {
		String msg = messages.getMessage(id);

		if (parametrosMensagem != null) {
			// Each item of the list fills one specifier, in order.
			return String.format(msg, parametrosMensagem.toArray());
		}
		return msg;
	}

}
