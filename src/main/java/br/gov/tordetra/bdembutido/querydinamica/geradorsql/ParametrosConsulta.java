package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

import java.util.List;

/**
 * Parametros para consultas.
 */
public interface ParametrosConsulta extends ParametrosGerador {

    /**
     * Retorna o valor definido para uma chave que será utilizado na consulta.
     * 
     * @param chave Identificador do parâmetro que será utilizado na query.
     * 
     * @return valor do parametro.
     */

    Object getValor(String chave);

    /**
     * Retorna as chaves dos parâmetros definidos.
     * 
     * @return lista de chaves dos parâmetros definidos.
     */
    List<String> getChaves();

    /**
     * Setar se a SQL devem ser gerada utilizando um Prepared Statement.
     * 
     * @param preparedStatement {@link ParametrosGerador#isPreparedStatement()}
     */
    @Override
    void setPreparedStatement(boolean preparedStatement);

}
