package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

import java.util.List;

import lanrenor.ColumnDefinition;
import lanrenor.Filter;
import lanrenor.FunctionCall;
import lanrenor.SortOrderParam;

/**
 * Provedor de parâmetros para sql.
 */
public interface ProvedorParametrosSql extends ParametrosGerador {

    /**
     * Retorna o esquema da tabela no banco de dados.
     * 
     * @return Nome do esquema da tabela.
     */
    String getEsquema();

    /**
     * Retorna o nome da tabela no banco de dados.
     * 
     * @return nome da tabela.
     */
    String getNomeTabela();

    /**
     * Retorna as funções de agregação da consulta.
     * 
     * @return Lista de funções de agregação.
     */
    List<FunctionCall> getAgregacoes();

    /**
     * Retorna os campos e valores que estarão envolvidos em uma instrução de alteração.
     * 
     * @return Colunas que serão atualizadas
     */
    List<ColumnDefinition> getCampos();

    /**
     * Retorna os filtros que serão utilizados em uma cláusula where.
     * 
     * @return Filtros WHERE
     */
    List<Filter> getFiltrosWhere();

    /**
     * Retorna os campos que farão parte da consulta.
     * 
     * @return Campos da consulta
     */
    List<String> getCamposConsulta();

    /**
     * 
     * @return Ordenações da consulta
     */
    List<SortOrderParam> getOrdenacoes();

    /**
     * Retorna os campos de agrupamento da consulta.
     * 
     * @return Campos de agrupamento.
     */
    List<String> getAgrupamentos();

    /**
     * Retorna filtros que serão utilizados em uma cláusula having.
     * 
     * @return Filtros HAVING
     */
    List<Filter> getFiltrosHaving();

}
