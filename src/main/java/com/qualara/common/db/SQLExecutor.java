/*
 * Abstract statement executor. setSQL attaches the statement that each execute method runs as a
 * cursor query, a row count, a paged query, an update or a batch.
 */
package com.qualara.common.db;

import com.qualara.common.exception.FrameException;

public abstract class SQLExecutor {

	/**
	 * Shared with subclasses. It must be set before any execute call, as every caller in this code
	 * does.
	 */
	protected SQL sql;

	public void setSQL(SQL sql) {
		this.sql = sql;
	}

	public abstract Cursor executeQueryCursor() throws FrameException;

	public abstract int executeQueryRowCount() throws FrameException;

	// 分页查询，起止行号都包含
	public abstract Cursor executeQueryCursor(int beginRowNum, int endRowNum) throws FrameException;

	public abstract int executeUpdate() throws FrameException;

	public abstract int[] executeBatch() throws FrameException;
}
