/*
 * Contract for supplying a DataSource, counting its active connections and releasing it.
 */
package br.gov.tordetra.bdembutido.gerente.datasource;

import javax.sql.DataSource;

public interface IGerenteDataSource {
	DataSource getDataSource();

	int getActiveConnections();

	void close();

}
