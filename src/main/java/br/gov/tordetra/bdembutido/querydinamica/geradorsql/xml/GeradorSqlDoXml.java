/*
 * Turns a named query from the XML file into SQL text. The constructor loads the file through
 * LeitorXmlQueries and quotes its three separators as literal regex patterns. gerarSqlDoXml looks
 * the query up by id, and gerarSqlQuery inlines simple parameters before handing
 * prepared-statement markers to montarParametrosPs. montarParametrosPs also stores the bound
 * parameters on the caller's ParametrosConsulta.
 */
package br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml;

import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSqlDoXml;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosConsulta;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

import lanrenor.ColumnType;
import lanrenor.PreparedParameter;
import lanrenor.QueryConfig;
import lanrenor.SqlQuery;

public class GeradorSqlDoXml implements IGeradorSqlDoXml {

    private QueryConfig provedorXml;

    private String separadorParametro;

    private String separadorPreparedStatement;

    private String separadorTipoPreparedStatement;

    private HashMap<String, String> cacheQueries;
    private boolean cacheHabilitado;

    @Inject
    public GeradorSqlDoXml(@Named("CaminhoXmlQueries") @Nullable String caminhoArquivoXmlComQueries) {
        super();

        // With a null or blank path no file is read, and provedorXml and the separators stay null.
        if ((caminhoArquivoXmlComQueries != null) && !caminhoArquivoXmlComQueries.trim().equals("")) {
            this.provedorXml = new LeitorXmlQueries(caminhoArquivoXmlComQueries).getProvedor();

            // The \Q...\E quoting makes separators such as the default "$" or "#" match literally
            // in String.split instead of acting as regex operators.
            this.separadorParametro = "\\Q" + provedorXml.getParameterSeparator() + "\\E";
            this.separadorPreparedStatement = "\\Q" + provedorXml.getPreparedStatementSeparator() + "\\E";
            this.separadorTipoPreparedStatement = "\\Q" + provedorXml.getPreparedStatementTypeSeparator() + "\\E";
        }
    }

    @Override
    public String gerarSqlDoXml(String identificadorQuery, ParametrosConsulta provedorParametrosXml) {
        SqlQuery query = provedorXml.getQueries().get(identificadorQuery);
        return this.gerarSqlQuery(query, provedorParametrosXml);
    }

    private String gerarSqlQuery(SqlQuery query, ParametrosConsulta parametros) {
        if (parametros == null) {
            parametros = new ParametrosXml();
        }
        // The query's own flag overrides whatever the caller set, and must be applied before the
        // cache key and the marker handling, which both read it.
        parametros.setPreparedStatement(query.isUsePreparedStatement());

        String chave = null;
        if (this.cacheHabilitado) {
            chave = this.gerarChaveCache(query, parametros);
            String queryStr = this.cacheQueries.get(chave);
            if (queryStr != null) {
                return queryStr;
            }
        }

        StringBuilder queryParametrizada = new StringBuilder();

        String queryOriginal = query.getQuery();
        // Splitting leaves parameter names at odd indices: "SELECT * FROM $tab$ WHERE x = 1" gives
        // ["SELECT * FROM ", "tab", " WHERE x = 1"], and parts[1] becomes the value for key "tab".
        // A key with no value inlines the text "null".
        String[] parts = queryOriginal.split(this.separadorParametro);

        // Substitui parâmetros simples.
        for (int i = 1; i < parts.length; i = i + 2) {
            parts[i] = String.valueOf(parametros.getValor(parts[i]));
        }

        for (String part : parts) {
            queryParametrizada.append(part);
        }

        // Substitui parâmetros para Prepared Statement.
        parts = queryParametrizada.toString().split(this.separadorPreparedStatement);
        // parts is edited in place, so the join below sees each marker already replaced.
        this.montarParametrosPs(parametros, queryOriginal, parts);

        queryParametrizada = new StringBuilder();
        for (String part : parts) {
            queryParametrizada.append(part);
        }

        if (this.cacheHabilitado) {
            this.cacheQueries.put(chave, queryParametrizada.toString());
        }

        return queryParametrizada.toString();
    }

    /**
     * Each odd-index marker has the form "name<typeSep>TYPE". In prepared mode it becomes a
     * PreparedParameter typed by ColumnType.valueOf(TYPE), numbered from 1 in order of appearance,
     * and "?" goes into the SQL; an unknown TYPE makes valueOf throw IllegalArgumentException.
     * Otherwise the value is inlined and TYPE is ignored. The list, empty when not prepared,
     * replaces the caller's previous one.
     */
    private void montarParametrosPs(ParametrosConsulta parametros, String queryOriginal, String[] parts) {
        int posicaoPs = 1;
        List<PreparedParameter> parametrosPs = new ArrayList<PreparedParameter>();
        for (int i = 1; i < parts.length; i = i + 2) {
            String[] psParts = parts[i].split(this.separadorTipoPreparedStatement);
            if (parametros.isPreparedStatement()) {
                ColumnType tipo = ColumnType.valueOf(psParts[1]);
                PreparedParameter par = new PreparedParameter(tipo, posicaoPs);
                par.setValue(parametros.getValor(psParts[0]));
                parametrosPs.add(par);
                posicaoPs++;

                parts[i] = "?";
            } else {
                parts[i] = String.valueOf(parametros.getValor(psParts[0]));
            }
        }
        parametros.setParametrosPreparedStatement(parametrosPs);
    }

    /**
     * The key is the query id followed by "_" and each simple parameter value; in prepared mode
     * every marker adds only "?", so calls that differ only in bound values share one cached SQL
     * string.
     */
    private String gerarChaveCache(SqlQuery query, ParametrosConsulta parametros) {
        boolean isGerarSqlPreparado = parametros.isPreparedStatement();
        StringBuilder chave = new StringBuilder(query.getId());

        String queryOriginal = query.getQuery();
        String[] parts = queryOriginal.split(this.separadorParametro);

        int i = 1;
        if (queryOriginal.startsWith(provedorXml.getParameterSeparator())) {
            i = 0;
        }

        // Inclui na chave os valores dos parâmetros simples.
        for (; i < parts.length; i = i + 2) {
            chave.append("_");
            chave.append(parametros.getValor(parts[i]));
        }

        if (!parametros.isPreparedStatement()) {
            return chave.toString();
        }

        parts = queryOriginal.split(this.separadorPreparedStatement);

        i = 1;
        if (queryOriginal.startsWith(provedorXml.getPreparedStatementSeparator())) {
            i = 0;
        }

        for (; i < parts.length; i = i + 2) {
            chave.append("_");
            chave.append(isGerarSqlPreparado ? "?" : parametros.getValor(parts[i]));
        }

        return chave.toString();
    }
}
