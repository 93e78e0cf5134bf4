package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

import lanrenor.RuntimeQueryException;

/**
 * Validações de parâmetros comuns a geradores de SQL.
 */
public abstract class ValidadorParametros {

    /**
     * Valida os parâmetros necessários para consultar.
     * 
     * @param parametros parâmetros
     */
    public void validarParametrosConsulta(ParametrosEstruturais parametros) {
        if (parametros == null || parametros.getNome() == null || parametros.getNome().length() == 0 || parametros.getJoins() == null
            || parametros.getJoins().isEmpty()) {

            throw new RuntimeQueryException();
        }
    }

    /**
     * Valida os parâmetros necessários para inserção.
     * 
     * @param parametros parâmetros
     */
    public void validarParametrosInsercao(ParametrosEstruturais parametros) {
        if (parametros == null || parametros.getNome() == null || parametros.getNome().length() == 0 || parametros.getColunas() == null || parametros.getColunas().isEmpty()) {

            throw new RuntimeQueryException();
        }
    }

    /**
     * Valida os parâmetros necessários para qualquer operação.
     * 
     * @param parametros parâmetros
     */
    public void validarParametrosBasicos(ParametrosEstruturais parametros) {
        if (parametros == null || parametros.getNome() == null || parametros.getNome().length() == 0) {
            throw new RuntimeQueryException();
        }
    }
}
