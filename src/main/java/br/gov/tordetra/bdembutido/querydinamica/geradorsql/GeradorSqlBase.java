/*
 * Shared base for SQL generators built from a ProvedorParametrosSql. The validation helpers throw
 * RuntimeQueryException for a null provider, a missing table name and, where needed, an empty
 * field list. gerarInicioSelect builds the "SELECT ... FROM table" head from the query columns and
 * aggregate calls, and checks cacheQueries under a gerarChaveCache key when cacheHabilitado is
 * set. The static gerarSql sends an operation to the matching IGeradorSql method. The map must be
 * non-null whenever the flag is true, since it is read without a check.
 */
package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

import java.util.HashMap;
import java.util.List;

import lanrenor.AggregateFunction;
import lanrenor.ColumnDefinition;
import lanrenor.Filter;
import lanrenor.FunctionCall;
import lanrenor.RuntimeQueryException;
import lanrenor.SortOrderParam;
import lanrenor.SqlOperation;

public abstract class GeradorSqlBase {

	/**
	 * Generated SQL keyed by the strings built in gerarChaveCache.
	 */
	protected HashMap<String, String> cacheQueries;
	protected boolean cacheHabilitado;

	/**
	 * Requires a non-null provider, a non-empty table name and at least one ColumnDefinition in
	 * getCampos; an empty table name such as "" fails just like null.
	 */
	protected void validarParametrosComCampos(ProvedorParametrosSql parametros) {
		if (parametros == null) {
			throw new RuntimeQueryException();
		}

		if (parametros.getNomeTabela() == null || parametros.getNomeTabela().length() == 0) {
			throw new RuntimeQueryException();
		}

		if (parametros.getCampos() == null || parametros.getCampos().isEmpty()) {
			throw new RuntimeQueryException();
		}
	}

	/**
	 * Checks only the provider and its table name; the field list may be null or empty.
	 */
	protected void validarParametrosTabela(ProvedorParametrosSql parametros) {
		if (parametros == null) {
			throw new RuntimeQueryException();
		}

		if (parametros.getNomeTabela() == null || parametros.getNomeTabela().length() == 0) {
			throw new RuntimeQueryException();
		}
	}

	/**
	 * Applies the same three checks as validarParametrosComCampos: provider, table name and a
	 * non-empty getCampos list.
	 */
	protected void validarParametrosComCamposPesquisa(ProvedorParametrosSql parametros) {
		if (parametros == null) {
			throw new RuntimeQueryException();
		}

		if (parametros.getNomeTabela() == null || parametros.getNomeTabela().length() == 0) {
			throw new RuntimeQueryException();
		}

		if (parametros.getCampos() == null || parametros.getCampos().isEmpty()) {
			throw new RuntimeQueryException();
		}

	}

	/**
	 * Called first by gerarInicioSelect, so a missing table name fails before any cache lookup.
	 */
	protected void validarParametrosBasicos(ProvedorParametrosSql parametros) {
		if (parametros == null) {
			throw new RuntimeQueryException();
		}

		if (parametros.getNomeTabela() == null || parametros.getNomeTabela().length() == 0) {
			throw new RuntimeQueryException();
		}
	}

	protected String gerarInicioSelect(ProvedorParametrosSql parametros) {
		this.validarParametrosBasicos(parametros);

		String chave = null;
		// A hit returns the stored string and skips all of the building below.
		if (this.cacheHabilitado) {
			chave = this.gerarChaveCache("SELECT", parametros);
			String queryStr = this.cacheQueries.get(chave);
			if (queryStr != null) {
				return queryStr;
			}
		}

		boolean temCampo = false;
		boolean temAgregacao = false;
		StringBuilder sql = new StringBuilder("SELECT ");

		// Plain columns come first, joined by ", " in list order; temCampo records that at least
		// one was written, so the aggregate list knows to prepend a separator.
		if (!(parametros.getCamposConsulta() == null || parametros.getCamposConsulta().isEmpty())) {
			temCampo = true;
			sql.append(parametros.getCamposConsulta().get(0));
			for (int i = 1; i < parametros.getCamposConsulta().size(); i++) {
				sql.append(", ");
				sql.append(parametros.getCamposConsulta().get(i));
			}
		}

		if (!(parametros.getAgregacoes() == null || parametros.getAgregacoes().isEmpty())) {
			temAgregacao = true;
			if (temCampo) {
				sql.append(", ");
			}
			sql.append(this.gerarAgregacao(parametros.getAgregacoes().get(0)));
			for (int i = 1; i < parametros.getAgregacoes().size(); i++) {
				sql.append(", ");
				sql.append(this.gerarAgregacao(parametros.getAgregacoes().get(i)));
			}
		}

		// With neither columns nor aggregates the projection falls back to "*", e.g. table PESSOA
		// with both lists null gives "SELECT * FROM PESSOA".
		if (!(temCampo || temAgregacao)) {
			sql.append("*");
		}

		sql.append(" FROM ");

		return sql.append(parametros.getNomeTabela()).toString();
	}

	/**
	 * Each parameter gets its own call to the same function, e.g. SUM over [a, b] with mnemonic
	 * TOT gives "SUM(a) ,SUM(b) AS TOT". With no parameters it gives "SUM(*)  AS TOT", and a null
	 * mnemonic adds nothing.
	 */
	private StringBuilder gerarAgregacao(FunctionCall parametrosAgregacao) {
		String mnemonicoFuncaoAgregacao = parametrosAgregacao.getReturnMnemonic() == null ? "" : " AS "
			+ parametrosAgregacao.getReturnMnemonic();

		if (parametrosAgregacao.getParameters() != null
			&& parametrosAgregacao.getParameters().size() != 0) {
			String agregador = this.nomeFuncaoAgregacao(parametrosAgregacao.getFunction());

			StringBuilder agregacaoStr = new StringBuilder(agregador);
			agregacaoStr.append("(");
			agregacaoStr.append(parametrosAgregacao.getParameters().get(0));
			agregacaoStr.append(")");
			for (int i = 1; i < parametrosAgregacao.getParameters().size(); i++) {
				agregacaoStr.append(" ,");
				agregacaoStr.append(agregador);
				agregacaoStr.append("(");
				agregacaoStr.append(parametrosAgregacao.getParameters().get(i));
				agregacaoStr.append(")");
			}
			agregacaoStr.append(mnemonicoFuncaoAgregacao);

			return agregacaoStr;
		} else {
			return new StringBuilder(
				this.nomeFuncaoAgregacao(parametrosAgregacao.getFunction()) + "(*) "
					+ mnemonicoFuncaoAgregacao);
		}
	}

	/**
	 * Maps the five AggregateFunction constants checked here to their SQL keyword and returns null
	 * for any other value.
	 */
	private String nomeFuncaoAgregacao(AggregateFunction agregacao) {
		if (agregacao == AggregateFunction.AVG) {
			return "AVG";
		}
		if (agregacao == AggregateFunction.COUNT) {
			return "COUNT";
		}
		if (agregacao == AggregateFunction.MAX) {
			return "MAX";
		}
		if (agregacao == AggregateFunction.MIN) {
			return "MIN";
		}
		if (agregacao == AggregateFunction.SUM) {
			return "SUM";
		}
		return null;
	}

	/**
	 * SELECT, INSERT, UPDATE and DELETE go to the matching generator method; any other operation,
	 * or null, yields null.
	 */
	public static String gerarSql(SqlOperation tipoComando, IGeradorSql geradorSql, ProvedorParametrosSql provedorParametros) {
		if (tipoComando == SqlOperation.SELECT) {
			return geradorSql.gerarSelect(provedorParametros);
		} else if (tipoComando == SqlOperation.INSERT) {
			return geradorSql.gerarInsert(provedorParametros);
		} else if (tipoComando == SqlOperation.UPDATE) {
			return geradorSql.gerarUpdate(provedorParametros);
		} else if (tipoComando == SqlOperation.DELETE) {
			return geradorSql.gerarDelete(provedorParametros);
		}

		return null;
	}

	/**
	 * Joins with "_" the operation, schema and table, then each field's id and value, each WHERE
	 * and HAVING filter's id, comparator and value, each aggregate with its parameters, each
	 * grouping, and each sort order with its parameter; null lists are skipped. With prepared
	 * statements every value becomes "?", so SELECT on schema S, table T with field id gives
	 * "SELECT_S_T_id_?" whatever the value.
	 */
	protected String gerarChaveCache(String operacao, ProvedorParametrosSql parametros) {
		boolean isGerarSqlPreparado = parametros.isPreparedStatement();
		StringBuilder chave = new StringBuilder(operacao);
		chave.append("_");
		chave.append(parametros.getEsquema());
		chave.append("_");
		chave.append(parametros.getNomeTabela());

		List<ColumnDefinition> campos = parametros.getCampos();
		if (campos != null) {
			for (ColumnDefinition campo : campos) {
				chave.append("_");
				chave.append(campo.getId());
				chave.append("_");
				chave.append((isGerarSqlPreparado ? "?" : String.valueOf(campo.getValue())));
			}
		}

		List<Filter> filtrosWhere = parametros.getFiltrosWhere();
		if (filtrosWhere != null) {
			for (Filter filtro : filtrosWhere) {
				chave.append("_");
				chave.append(filtro.getId());
				chave.append("_");
				chave.append(filtro.getComparator().toString());
				chave.append("_");
				chave.append(isGerarSqlPreparado ? "?" : String.valueOf(filtro.getValue()));
			}
		}

		List<Filter> filtrosHaving = parametros.getFiltrosHaving();
		if (filtrosHaving != null) {
			for (Filter filtro : filtrosHaving) {
				chave.append("_");
				chave.append(filtro.getId());
				chave.append("_");
				chave.append(filtro.getComparator().toString());
				chave.append("_");
				chave.append(isGerarSqlPreparado ? "?" : String.valueOf(filtro.getValue()));
			}
		}

		List<FunctionCall> agregacoes = parametros.getAgregacoes();
		if (agregacoes != null) {
			for (FunctionCall agregacao : agregacoes) {
				chave.append("_");
				chave.append(agregacao.getFunction().toString());
				List<String> parametrosAgregacao = agregacao.getParameters();
				if (parametrosAgregacao != null) {
					for (String parametroAgregacao : parametrosAgregacao) {
						chave.append("_");
						chave.append(parametroAgregacao);
					}
				}
			}
		}

		List<String> agrupamentos = parametros.getAgrupamentos();
		if (agrupamentos != null) {
			for (String agrupamento : agrupamentos) {
				chave.append("_");
				chave.append(agrupamento);
			}
		}

		List<SortOrderParam> ordenacoes = parametros.getOrdenacoes();
		if (ordenacoes != null) {
			for (SortOrderParam ordenacao : ordenacoes) {
				chave.append("_");
				chave.append(ordenacao.getSortOrder().toString());
				chave.append("_");
				chave.append(ordenacao.getFunctionParameter());
			}
		}

		return chave.toString();
	}
}
