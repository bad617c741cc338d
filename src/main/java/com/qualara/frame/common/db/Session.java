/*
 * Binds one JDBC connection to its database descriptor and exposes transaction control and SQL
 * executors over it. beginTransaction turns auto-commit off so that commit and rollback cover
 * every statement run since, and each executor it hands out shares this same connection.
 */
package com.qualara.frame.common.db;

import com.qualara.common.exception.FrameException;

import java.sql.Connection;
import java.sql.SQLException;

public class Session implements com.qualara.common.db.Session {
	private Connection							connection;
	private Database.Descriptor					dbDescriptor;
	
	protected Session(Connection connection, Database.Descriptor dbDescriptor) {
		this.connection=connection;
		this.dbDescriptor=dbDescriptor;
	}

	public void commit() throws FrameException {
		try {
			connection.commit();
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	public void rollback() throws FrameException {
		try {
			connection.rollback();
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	/**
	 * Closing releases the connection that every executor from this session uses, so they cannot
	 * run statements afterwards.
	 */
	public void close() throws FrameException{
		try {
			connection.close();
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}
	
	@Override
	public SQLExecutor getSQLExecutor() {
		return new SQLExecutor(connection,dbDescriptor);
	}
	
	@Override
	public CallableSQLExecutor getCallableSQLExecutor() {
		return new CallableSQLExecutor(connection,dbDescriptor);
	}

	public void beginTransaction() throws FrameException {
		try {
			connection.setAutoCommit(false);
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	@Override
	public Database.Descriptor getDatabaseDescriptor() {
		return dbDescriptor;
	}
}
