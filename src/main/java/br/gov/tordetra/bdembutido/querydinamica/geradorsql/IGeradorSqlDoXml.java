package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

/**
 * Gerador de Sql de um xml de consultas
 */
public interface IGeradorSqlDoXml {

    /**
     * Gera a SQL de uma query definida no xml.
     * 
     * @param identificadorQuery Identificador da query.
     * @param provedorParametrosXml {@link ParametrosConsulta}
     * @return SQL gerada a partir da query do xml
     */
    public String gerarSqlDoXml(String identificadorQuery, ParametrosConsulta provedorParametrosXml);
}
