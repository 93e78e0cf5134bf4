/*
 * Kinds of structural command passed to executeStructuralCommand.
 */
package lanrenor;

public enum DdlCommand {

	CRIAR_TABELA, CRIAR_INDICE, ALTERAR_COLUNAS, INCLUIR_COLUNAS, REMOVER_COLUNAS, REMOVER_TABELA;

}
