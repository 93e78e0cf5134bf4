/*
 * Parses the queries XML into a QueryConfig. The constructor loads the document before reading it,
 * an order lerQueries depends on since it uses the parsed document. Every query element at any
 * depth becomes a SqlQuery keyed by its id attribute. The root element's three separator
 * attributes are read with defaults.
 */
package br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml;

import br.gov.tordetra.comum.util.UtilRecursos;

import java.io.InputStream;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import lanrenor.ConstrutorDocumentoXml;
import lanrenor.PersistenceRuntimeException;
import lanrenor.QueryConfig;
import lanrenor.SqlQuery;

public class LeitorXmlQueries {

    private QueryConfig provedor;
    private Document documento;

    public LeitorXmlQueries(String caminho) {
        super();
        this.provedor = new QueryConfig();
        this.provedor.setQueries(new HashMap<String, SqlQuery>());

        this.carregarDocumento(caminho);
        this.lerQueries();
    }

    public QueryConfig getProvedor() {
        return this.provedor;
    }

    private void carregarDocumento(String caminho) {
        try {
            // Any failure to open or parse is rethrown wrapped in PersistenceRuntimeException, so
            // construction fails instead of leaving documento null.
            InputStream isArquivo = UtilRecursos.obterStream(caminho);
            this.documento = ConstrutorDocumentoXml.getInstancia().parse(isArquivo, true);
        } catch (Exception exception) {
            throw new PersistenceRuntimeException(exception);
        }
    }

    private void lerQueries() {
        Element docEle = this.documento.getDocumentElement();
        NodeList nl = docEle.getElementsByTagName("query");
        if ((nl != null) && (nl.getLength() > 0)) {
            for (int i = 0; i < nl.getLength(); i++) {
                Element el = (Element)nl.item(i);

                SqlQuery query = this.lerQuery(el);
                // Queries sharing an id overwrite each other in the map, so the last one in
                // document order wins.
                this.provedor.getQueries().put(query.getId(), query);
            }
        }

        // Atributos ausentes são retornados como texto vazio pelo DOM.
        this.provedor.setParameterSeparator(this.lerAtributo(docEle, "separadorParametro"));
        // An absent or empty attribute falls back to "$" for parameters, "#" for prepared markers
        // and ":" for the type inside a marker.
        if (this.provedor.getParameterSeparator() == null || this.provedor.getParameterSeparator().isEmpty()) {
            this.provedor.setParameterSeparator("$");
        }
        this.provedor.setPreparedStatementSeparator(this.lerAtributo(docEle, "separadorPreparedStatement"));
        if (this.provedor.getPreparedStatementSeparator() == null || this.provedor.getPreparedStatementSeparator().isEmpty()) {
            this.provedor.setPreparedStatementSeparator("#");
        }
        this.provedor.setPreparedStatementTypeSeparator(this.lerAtributo(docEle, "separadorTipoPreparedStatement"));
        if (this.provedor.getPreparedStatementTypeSeparator() == null || this.provedor.getPreparedStatementTypeSeparator().isEmpty()) {
            this.provedor.setPreparedStatementTypeSeparator(":");
        }
    }

    private SqlQuery lerQuery(Element element) {
        String id = this.lerAtributo(element, "id");
        Boolean ps = this.lerAtributoBooleano(element, "usarPreparedStatement");
        String stmt = this.lerAtributo(element, "query");

        return new SqlQuery(id, ps, stmt);
    }

    private String lerAtributo(Element ele, String name) {
        return ele.getAttribute(name);
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case, so a missing or misspelled
     * usarPreparedStatement attribute means false.
     */
    private boolean lerAtributoBooleano(Element ele, String name) {
        return Boolean.parseBoolean(this.lerAtributo(ele, name));
    }
}
