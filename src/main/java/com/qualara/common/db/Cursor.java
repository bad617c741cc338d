/*
 * Declares a positioned cursor over query rows, with typed column readers that return the SQLData
 * wrappers. Callers in this code call moveToNext before reading a row, loop while it returns true,
 * and close the cursor when done.
 */
package com.qualara.common.db;

import com.qualara.common.db.data.Blob;
import com.qualara.common.db.data.Float;
import com.qualara.common.db.data.Integer;
import com.qualara.common.db.data.SQLData;
import com.qualara.common.db.data.VarChar;
import com.qualara.common.exception.FrameException;

/**
 * 查询结果游标，列序号从0开始
 */
public interface Cursor {

	void close() throws FrameException;

	boolean isClosed() throws FrameException;

	int getColumnCount() throws FrameException;

	String getColumnName(int columnIndex) throws FrameException;

	String[] getColumnNames() throws FrameException;

	SQLData.DataType getType(int columnIndex) throws FrameException;

	/**
	 * Returns the generic wrapper when the column type is not known in advance; getType reports
	 * the column's DataType.
	 */
	SQLData getData(int columnIndex) throws FrameException;

	Blob getBlob(int columnIndex) throws FrameException;

	Float getFloat(int columnIndex) throws FrameException;

	/**
	 * Yields the data Integer wrapper, whose value is a Long rather than java.lang.Integer.
	 */
	Integer getInteger(int columnIndex) throws FrameException;

	VarChar getVarChar(int columnIndex) throws FrameException;

	boolean isNull(int columnIndex) throws FrameException;

	int getPosition() throws FrameException;

	boolean isAfterLast() throws FrameException;

	boolean isBeforeFirst() throws FrameException;

	boolean isFirst() throws FrameException;

	boolean isLast() throws FrameException;

	boolean move(int offset) throws FrameException;

	boolean moveToFirst() throws FrameException;

	boolean moveToLast() throws FrameException;

	/**
	 * A false result ends the read loop in MysqlItemDao.list.
	 */
	boolean moveToNext() throws FrameException;

	boolean moveToPosition(int position) throws FrameException;

	boolean moveToPrevious() throws FrameException;
}
