/*
 * Abstract executor for stored-procedure calls. A CallableSQL is attached with setCallableSQL and
 * run with executeCursor; output parameters are then read as a map or as one typed value.
 */
package com.qualara.common.db;

import com.qualara.common.exception.FrameException;

import java.util.Map;

public abstract class CallableSQLExecutor {

	protected CallableSQL callableSQL;

	public void setCallableSQL(CallableSQL callableSQL) {
		this.callableSQL = callableSQL;
	}

	public abstract Cursor executeCursor() throws FrameException;

	public abstract Map<String, Object> getOutValueMap();

	public abstract <T> Map<String, T> getOutValueMap(Class<T> cls) throws FrameException;

	/**
	 * MysqlItemDao reads its single output parameter this way after executeCursor.
	 */
	public abstract <T> T getOutValueData(Class<T> cls) throws FrameException;
}
