/*
 * Map-backed ParametrosConsulta that GeradorSqlDoXml also creates when given null: callers fill
 * values by key, and the generator sets the prepared flag and writes back the bound parameter
 * list.
 */
package br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml;

import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosConsulta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanrenor.PreparedParameter;

public class ParametrosXml implements ParametrosConsulta {

    private Map<String, Object> valores;
    private List<PreparedParameter> parametrosPreparedStatement;
    private boolean gerarSqlPreparado;

    public ParametrosXml() {
        super();
        this.valores = new HashMap<String, Object>();
    }

    /**
     * A repeated identifier replaces the earlier value.
     */
    public void setValor(String identificador, Object valor) {
        valores.put(identificador, valor);
    }

    @Override
    public Object getValor(String identificador) {
        return this.valores.get(identificador);
    }

    /**
     * Returns a fresh copy of the keys in HashMap order, which is unspecified; changing the copy
     * does not touch the stored values.
     */
    @Override
    public List<String> getChaves() {
        return new ArrayList<String>(valores.keySet());
    }

    @Override
    public List<PreparedParameter> getParametrosPreparedStatement() {
        // Null until setParametrosPreparedStatement is first called.
        return parametrosPreparedStatement;
    }

    @Override
    public void setParametrosPreparedStatement(List<PreparedParameter> parametrosPreparedStatement) {
        this.parametrosPreparedStatement = parametrosPreparedStatement;
    }

    @Override
    public boolean isPreparedStatement() {
        return gerarSqlPreparado;
    }

    @Override
    public void setPreparedStatement(boolean gerarSqlPreparado) {
        this.gerarSqlPreparado = gerarSqlPreparado;
    }

}
