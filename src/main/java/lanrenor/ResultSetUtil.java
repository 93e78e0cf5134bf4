/*
 * Static helpers for JDBC work: read one column from every row as upper-case strings, bind typed
 * parameters to a prepared statement, and check that an entity's hash matches. The SQLExceptions
 * that these helpers catch are rethrown as PersistenceException.
 */
package lanrenor;

import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosGerador;
import br.gov.tordetra.comum.util.UtilString;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ResultSetUtil {

	/**
	 * Reads the result set through to its end. A NULL cell makes getString return null, and the
	 * toUpperCase call then throws NullPointerException.
	 */
	public static List<String> readColumnByName(ResultSet rsTabela, String nomeColuna) throws PersistenceException {
		List<String> listaTabelas = new ArrayList<>();
		try {
			while (rsTabela.next()) {
				listaTabelas.add(rsTabela.getString(nomeColuna).toUpperCase());
			}
		}
		catch (SQLException e) {
			throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_EXECUTAR_SQL, e);
		}

		return listaTabelas;
	}

	public static List<String> readColumnByIndex(ResultSet rsTabela, int indiceColuna) throws PersistenceException {
		List<String> listaTabelas = new ArrayList<>();
		try {
			while (rsTabela.next()) {
				// JDBC column indexes start at 1, so the first column is index 1.
				listaTabelas.add(rsTabela.getString(indiceColuna).toUpperCase());
			}
		}
		catch (SQLException e) {
			throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_EXECUTAR_SQL, e);
		}

		return listaTabelas;
	}

	public static void bindParameters(PreparedStatement ps, ParametrosGerador provedor) throws PersistenceException {
		// A null list means the statement has nothing to bind.
		List<PreparedParameter> parametrosPreparedStatement = provedor.getParametrosPreparedStatement();

		if (parametrosPreparedStatement != null) {
			for (PreparedParameter parametro : parametrosPreparedStatement) {
				ColumnType tipoCampo = parametro.getType();

				try {
					if (tipoCampo == ColumnType.BIGINT) {
						// The value must be a String of digits. For example, "42" binds as 42L,
						// and text that is not a number throws NumberFormatException, which is not
						// wrapped.
						ps.setLong(parametro.getPosition(), Long.parseLong((String) parametro.getValue()));
					}
					else if (tipoCampo == ColumnType.VARCHAR) {
						ps.setString(parametro.getPosition(), (String) parametro.getValue());
					}
					else if (tipoCampo == ColumnType.DATE) {
						// DATE values must already be java.sql.Date objects, and INTEGER and
						// BOOLEAN values must already be boxed Integer and Boolean.
						ps.setDate(parametro.getPosition(), (Date) parametro.getValue());
					}
					else if (tipoCampo == ColumnType.BOOLEAN) {
						ps.setBoolean(parametro.getPosition(), (Boolean) parametro.getValue());
					}
					else if (tipoCampo == ColumnType.INTEGER) {
						ps.setInt(parametro.getPosition(), (Integer) parametro.getValue());
					}
					else if (tipoCampo == ColumnType.DECIMAL) {
						// A column type not listed above binds nothing, so that placeholder stays
						// unset.
						ps.setBigDecimal(parametro.getPosition(), UtilString.toBigDecimal((String) parametro.getValue()));
					}
				}
				catch (SQLException e) {
					throw new PersistenceException(ErrorMessage.MSG_INT_ERRO_PREPARED_STATEMENT_ERRO_ATRIBUINDO_VALORES, e);
				}

			}
		}

	}

	public static void checkHash(Entity registro) throws MessageCheckedException {
		// Throws a message for the user if the record's stored hash no longer matches its
		// contents.
		if (!registro.isHashOk()) {
			throw new MessageCheckedException("As informações do banco de dados estão inconsistentes. Exclua a escrituração e importe-a novamente.");
		}
	}

}
