/*
 * Supplies a statement executor, a procedure executor, and the descriptor of its database.
 */
package com.qualara.common.db;

public interface Session {

	SQLExecutor getSQLExecutor();

	CallableSQLExecutor getCallableSQLExecutor();

	Database.Descriptor getDatabaseDescriptor();
}
