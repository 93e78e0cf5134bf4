/*
 * Turns JDBC result rows into instances of an annotated class. MetadataParser lists the mapped
 * fields, each field that matches a result column is read with a getter chosen by its ColumnType,
 * and ReflectionAccessor writes the value into a new instance. After mapping, either the result
 * set or its whole connection is closed. The shared instance keeps the column map and accessor as
 * fields, rebuilt on each mapListChecked call.
 */
package lanrenor;

import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionWrapper;

import java.sql.Blob;
import java.sql.Clob;
import java.util.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultSetMapper {

	private Map<String, Integer> columnIndexes;

	private ReflectionAccessor getSetAccessor;

	static private ResultSetMapper instance;

	private ResultSetMapper() {

	}

	static public ResultSetMapper getInstance() {
		if (instance == null) {
			instance = new ResultSetMapper();
		}

		return instance;
	}

	/**
	 * Same as mapListChecked with the integrity check on.
	 */
	public <T> List<T> mapList(ResultSet resultSet, Class<T> t, boolean liberarConexao) throws DatabaseException,
	    MessageCheckedException {
		return mapListChecked(resultSet, t, liberarConexao, true);
	}

	@SuppressWarnings({ "unchecked" })
	public <T> List<T> mapListChecked(ResultSet resultSet, Class<T> t, boolean liberarConexao, boolean verificarIntegridade)
	    throws DatabaseException, MessageCheckedException {

		List<T> listaObjeto = new ArrayList<T>();
		Class<T> classeAnotada = t;

		try {

			MetadataParser parserClasse;
			Object objetoAnotado;
			Object valor;

			parserClasse = new MetadataParser(classeAnotada);
			getSetAccessor = new ReflectionAccessor(classeAnotada);

			// Upper-casing on both sides makes matching ignore case: a mapped name idUsuario
			// matches a column reported as IDUSUARIO.
			loadColumnIndexes(resultSet);

			while (resultSet.next()) {

				// Needs a callable no-argument constructor; each row gets a new object.
				objetoAnotado = classeAnotada.newInstance();

				for (ColumnMapping metaDadosCampo : parserClasse.getEntityMetadata().getFields()) {

					if (columnIndexes.get(metaDadosCampo.getName().toUpperCase()) != null) {

						if (metaDadosCampo.getEnumField() == null) {

							valor = readColumnValue(metaDadosCampo.getName(), metaDadosCampo.getType(), resultSet);
							// SQL NULL and fields with no matching column both leave the field at
							// its initial value.
							if (valor != null) {
								getSetAccessor.setFieldValue(metaDadosCampo.getField(), objetoAnotado, valor);
							}
						} else {
							// Enum-typed field: the raw column value is converted through the enum's class
							valor = readColumnValue(metaDadosCampo.getName(), metaDadosCampo.getType(), resultSet);
							ReflectionAccessor enumAccessor = new ReflectionAccessor(metaDadosCampo.getEnumField().getDeclaringClass());
							if (valor != null) {
								// The raw column value is handed to invokeStaticGet on the enum's
								// declaring class, and its result is stored.
								Object valorEnum = enumAccessor.invokeStaticGet(valor);
								getSetAccessor.setFieldValue(metaDadosCampo.getField(), objetoAnotado, valorEnum);
							}

						}
					}

				}
				// Runs per row, only for Entity instances and only when verificarIntegridade is
				// true. A MessageCheckedException from the loop is rethrown unchanged; any other
				// exception is wrapped in DatabaseException.
				if ((objetoAnotado instanceof Entity) && verificarIntegridade) {
					ResultSetUtil.checkHash((Entity) objetoAnotado);
				}

				listaObjeto.add((T) objetoAnotado);

			}

		} catch (MessageCheckedException erc) {
			throw erc;
		} catch (Exception e) {
			throw new DatabaseException(ErrorMessage.MSG_INT_ERRO_CONVERSOR_RESULTSET_EM_OBJETO, e);
		} finally {
			// Runs on success and failure alike. With liberarConexao, the statement's whole
			// connection is closed; otherwise only the result set.
			try {
				if (resultSet != null) {

					if (liberarConexao) {


						new ConnectionWrapper(resultSet.getStatement().getConnection()).close();
					} else {
						resultSet.close();
					}

				}
			} catch (SQLException e) {
				throw new DatabaseException(ErrorMessage.MSG_INT_ERRO_CONVERSOR_RESULTSET_EM_OBJETO, e);
			}
		}

		return listaObjeto;
	}

	private void loadColumnIndexes(ResultSet rs) throws Exception {
		// Maps each upper-cased column name to its 1-based JDBC index; a repeated name keeps the
		// last index.
		columnIndexes = new HashMap<String, Integer>();

		ResultSetMetaData metaData = rs.getMetaData();
		for (int i = 1; i <= metaData.getColumnCount(); i++) {
			columnIndexes.put(metaData.getColumnName(i).toUpperCase(), i);
		}

	}

	/**
	 * Reads by column name. For primitive getters, wasNull is checked because JDBC returns 0 or
	 * false for SQL NULL, so a NULL INTEGER yields null rather than 0. DATE, TIME and TIMESTAMP
	 * become java.util.Date with the same milliseconds. UNSIGNED and UNASSIGNED hit the default,
	 * so such fields are never set.
	 */
	private Object readColumnValue(String nomeCampo, ColumnType tipoCampo, ResultSet resultSet) throws Exception {

		switch (tipoCampo) {

			case VARCHAR:
				return resultSet.getString(nomeCampo);

			case CHAR:
				return resultSet.getString(nomeCampo);

			case CLOB:
				Clob clob = resultSet.getClob(nomeCampo);
				if (resultSet.wasNull()) {
					return null;
				}
				if (clob != null) {
					// CLOB positions start at 1; the whole text is read as one String, with the
					// length cast to int.
					return clob.getSubString(1, (int) clob.length());
				}
				return null;

			case BLOB:
				Blob resultadoBlob = resultSet.getBlob(nomeCampo);
				if (resultSet.wasNull()) {
					return null;
				}
				// The Blob itself is returned, not its bytes.
				return resultadoBlob;

			case DATE:
				java.sql.Date dataBanco = resultSet.getDate(nomeCampo);
				if (dataBanco != null) {
					return new Date(dataBanco.getTime());
				}
				return null;

			case TIME:
				Time horarioBanco = resultSet.getTime(nomeCampo);
				if (horarioBanco != null) {
					return new Date(horarioBanco.getTime());
				}
				return null;

			case TIMESTAMP:
				Timestamp dataHorario = resultSet.getTimestamp(nomeCampo);
				if (dataHorario != null) {
					return new Date(dataHorario.getTime());
				}
				return null;

			case BOOLEAN:
				boolean resultadoBoolean = resultSet.getBoolean(nomeCampo);
				if (resultSet.wasNull()) {
					return null;
				}
				return resultadoBoolean;

			case DECIMAL:
				return resultSet.getBigDecimal(nomeCampo);

			case DOUBLE:
				double resultadoDouble = resultSet.getDouble(nomeCampo);
				if (resultSet.wasNull()) {
					return null;
				}
				return resultadoDouble;

			case INTEGER:
				int resultadoInt = resultSet.getInt(nomeCampo);
				if (resultSet.wasNull()) {
					return null;
				}
				return resultadoInt;

			case REAL:
				float resultadoFloat = resultSet.getFloat(nomeCampo);
				if (resultSet.wasNull()) {
					return null;
				}
				return resultadoFloat;

			case SMALLINT:
				short resultadoShort = resultSet.getShort(nomeCampo);
				if (resultSet.wasNull()) {
					return null;
				}
				return resultadoShort;

			case BIGINT:
				long resultadoLong = resultSet.getLong(nomeCampo);
				if (resultSet.wasNull()) {
					return null;
				}
				return resultadoLong;
			default:
				return null;
		}
	}

}
