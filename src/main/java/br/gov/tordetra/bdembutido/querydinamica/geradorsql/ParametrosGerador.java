package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

import java.util.List;

import lanrenor.PreparedParameter;

/**
 * Parâmetros para geração de SQL dinâmico.
 */
public interface ParametrosGerador {

    /**
     * @param preparedStatement {@link #isPreparedStatement()}
     */
    void setPreparedStatement(boolean preparedStatement);

    /**
     * Indica se a SQL devem ser gerada utilizando um Prepared Statement.
     * 
     * @return indica se utilizará Prepared Statement
     */
    boolean isPreparedStatement();

    /**
     * 
     * @return retorna parametros para Prepared Statement
     */
    List<PreparedParameter> getParametrosPreparedStatement();

    /**
     * 
     * @param parametrosPreparedStatement Parâmetros que serão passados pelo Prepared Statement
     */
    void setParametrosPreparedStatement(List<PreparedParameter> parametrosPreparedStatement);
}
