/*
 * Presents a JDBC result set as a Cursor with zero-based column indexes and positions, turning
 * each column's java.sql.Types code into the framework's SQLData values. The readers look up the
 * column type in the metadata on each call and either build the matching SQLData or throw
 * FrameException for types they do not accept. Navigation delegates straight to the result set, so
 * moves other than moveToNext need a scrollable one such as SQLExecutor.executeQuery creates.
 * Closing the cursor also closes the statement that produced the result set.
 */
package com.qualara.frame.common.db;

import com.qualara.common.db.Cursor;
import com.qualara.common.db.data.Blob;
import com.qualara.common.db.data.Date;
import com.qualara.common.db.data.SQLData;
import com.qualara.common.db.data.VarChar;
import com.qualara.common.exception.FrameException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class SesFrameCursor implements Cursor {
	/**
	 * The wrapped result set; every column read and move goes through it, and close releases it
	 * together with its statement.
	 */
	ResultSet						resultSet;

	public SesFrameCursor(ResultSet resultSet) {
		this.resultSet = resultSet;
	}

	@Override
	public void close() throws FrameException {
		try {
			// The statement is fetched before the result set is closed, since JDBC methods on a
			// closed result set throw SQLException; a null statement is skipped.
			Statement statement=resultSet.getStatement();
			resultSet.close();
			if(statement!=null){
				statement.close();
			}
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	public boolean isClosed() throws FrameException {
		try {
			return resultSet.isClosed();
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	public int getColumnCount() throws FrameException {
		try {
			return resultSet.getMetaData().getColumnCount();
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	public String getColumnName(int columnIndex) throws FrameException {
		try {
			// Returns the label, so a column selected with an alias reports the alias; index 0
			// reads JDBC column 1.
			return resultSet.getMetaData().getColumnLabel(columnIndex + 1);
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	/**
	 * Same labels as getColumnName, collected for indexes 0..count-1 into one array.
	 */
	public String[] getColumnNames() throws FrameException {
		try {
			int count = getColumnCount();
			String[] names = new String[count];
			ResultSetMetaData metaData = resultSet.getMetaData();
			for (int i = 0; i < count; i++) {
				names[i] = metaData.getColumnLabel(i + 1);
			}
			return names;
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	/**
	 * Maps the column's JDBC type to the data type getData returns for it: BIGINT and INTEGER to
	 * INTEGER, decimal and floating types to FLOAT, CHAR and VARCHAR to VARCHAR, DATE and
	 * TIMESTAMP to DATE, BLOB and LONGVARBINARY to BLOB; array, binary, boolean, CLOB and all
	 * other types throw.
	 */
	public SQLData.DataType getType(int columnIndex) throws FrameException {
		try {
			int type = resultSet.getMetaData().getColumnType(columnIndex + 1);
			switch (type) {
				case java.sql.Types.ARRAY:
					throw new FrameException("不支持的java.sql.Types SQL类型！");
				case java.sql.Types.BIGINT:
					return SQLData.DataType.INTEGER;
				case java.sql.Types.BINARY:
					throw new FrameException("不支持的java.sql.Types SQL类型！");
				case java.sql.Types.BLOB:
					return SQLData.DataType.BLOB;
				case java.sql.Types.BOOLEAN:
					throw new FrameException("不支持的java.sql.Types SQL类型！");
				case java.sql.Types.CHAR:
					return SQLData.DataType.VARCHAR;
				case java.sql.Types.CLOB:
					throw new FrameException("不支持的java.sql.Types SQL类型！");
				case java.sql.Types.DATE:
					return SQLData.DataType.DATE;
				case java.sql.Types.DECIMAL:
					return SQLData.DataType.FLOAT;
				case java.sql.Types.DOUBLE:
					return SQLData.DataType.FLOAT;
				case java.sql.Types.FLOAT:
					return SQLData.DataType.FLOAT;
				case java.sql.Types.INTEGER:
					return SQLData.DataType.INTEGER;
				case java.sql.Types.LONGVARBINARY:
					return SQLData.DataType.BLOB;
				case java.sql.Types.NUMERIC:
					return SQLData.DataType.FLOAT;
				case java.sql.Types.REAL:
					return SQLData.DataType.FLOAT;
				case java.sql.Types.TIMESTAMP:
					return SQLData.DataType.DATE;
				case java.sql.Types.VARCHAR:
					return SQLData.DataType.VARCHAR;
				default:
					throw new FrameException("不支持的java.sql.Types SQL类型！");
			}
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	/**
	 * Builds a fresh SQLData for the current row's column with the same type mapping as getType.
	 * BIGINT keeps a Long and INTEGER an Integer; FLOAT columns are read through getFloat, the
	 * other decimal and floating types through getBigDecimal. DATE columns go through
	 * getTimestamp, so a time of day in the value is kept.
	 */
	public SQLData getData(int columnIndex) throws FrameException {
		int index = columnIndex + 1;
		try {
			int type = resultSet.getMetaData().getColumnType(index);
			switch (type) {
				case java.sql.Types.ARRAY:
					throw new FrameException("不支持的java.sql.Types SQL类型！");
				case java.sql.Types.BIGINT:
					return new com.qualara.common.db.data.Integer(Long.valueOf(resultSet.getLong(index)));
				case java.sql.Types.BINARY:
					throw new FrameException("不支持的java.sql.Types SQL类型！");
				case java.sql.Types.BLOB:
					return new Blob(resultSet.getBlob(index));
				case java.sql.Types.BOOLEAN:
					throw new FrameException("不支持的java.sql.Types SQL类型！");
				case java.sql.Types.CHAR:
					return new VarChar(resultSet.getString(index));
				case java.sql.Types.CLOB:
					throw new FrameException("不支持的java.sql.Types SQL类型！");
				case java.sql.Types.DATE:
					return new Date(resultSet.getTimestamp(index));
				case java.sql.Types.DECIMAL:
					return new com.qualara.common.db.data.Float(resultSet.getBigDecimal(index));
				case java.sql.Types.DOUBLE:
					return new com.qualara.common.db.data.Float(resultSet.getBigDecimal(index));
				case java.sql.Types.FLOAT:
					return new com.qualara.common.db.data.Float(resultSet.getFloat(index));
				case java.sql.Types.INTEGER:
					return new com.qualara.common.db.data.Integer(Integer.valueOf(resultSet.getInt(index)));
				case java.sql.Types.LONGVARBINARY:
					return new Blob(resultSet.getBlob(index));
				case java.sql.Types.NUMERIC:
					return new com.qualara.common.db.data.Float(resultSet.getBigDecimal(index));
				case java.sql.Types.REAL:
					return new com.qualara.common.db.data.Float(resultSet.getBigDecimal(index));
				case java.sql.Types.TIMESTAMP:
					return new Date(resultSet.getTimestamp(index));
				case java.sql.Types.VARCHAR:
					return new VarChar(resultSet.getString(index));
				default:
					throw new FrameException("不支持的java.sql.Types SQL类型！");
			}
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	/**
	 * Accepts only BLOB columns; unlike getData it refuses LONGVARBINARY.
	 */
	public Blob getBlob(int columnIndex) throws FrameException {
		int index = columnIndex + 1;
		try {
			int type = resultSet.getMetaData().getColumnType(index);
			switch (type) {
				case java.sql.Types.ARRAY:
					throw new FrameException("不支持的Blob类型！");
				case java.sql.Types.BINARY:
					throw new FrameException("不支持的Blob类型！");
				case java.sql.Types.BLOB:
					return new Blob(resultSet.getBlob(index));
				default:
					throw new FrameException("不支持的Blob类型！");
			}
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	/**
	 * Reads numeric columns as Float: REAL, DECIMAL, DOUBLE and NUMERIC through getDouble rather
	 * than getBigDecimal, FLOAT through getFloat, INTEGER through getInt; BIGINT is not among them
	 * and throws.
	 */
	public com.qualara.common.db.data.Float getFloat(int columnIndex) throws FrameException {
		int index = columnIndex + 1;
		try {
			int type = resultSet.getMetaData().getColumnType(index);
			switch (type) {
				case java.sql.Types.DECIMAL:
					return new com.qualara.common.db.data.Float(resultSet.getDouble(index));
				case java.sql.Types.DOUBLE:
					return new com.qualara.common.db.data.Float(resultSet.getDouble(index));
				case java.sql.Types.FLOAT:
					return new com.qualara.common.db.data.Float(resultSet.getFloat(index));
				case java.sql.Types.INTEGER:
					return new com.qualara.common.db.data.Float(resultSet.getInt(index));
				case java.sql.Types.NUMERIC:
					return new com.qualara.common.db.data.Float(resultSet.getDouble(index));
				case java.sql.Types.REAL:
					return new com.qualara.common.db.data.Float(resultSet.getDouble(index));
				default:
					throw new FrameException("不支持的java.sql.Types SQL类型！");
			}
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	/**
	 * Reads numeric columns as the framework Integer. BIGINT keeps the full long and INTEGER the
	 * int; the decimal and floating types are cast to int, which drops the fraction toward zero,
	 * so 3.9 gives 3 and -3.9 gives -3. executeQueryRowCount reads its count through here.
	 */
	@Override
	public com.qualara.common.db.data.Integer getInteger(int columnIndex) throws FrameException {
		int index = columnIndex + 1;
		try {
			int type = resultSet.getMetaData().getColumnType(index);
			switch (type) {
				case java.sql.Types.BIGINT:
					return new com.qualara.common.db.data.Integer(Long.valueOf(resultSet.getLong(index)));
				case java.sql.Types.DECIMAL:
					return new com.qualara.common.db.data.Integer(Integer.valueOf((int) resultSet.getDouble(index)));
				case java.sql.Types.DOUBLE:
					return new com.qualara.common.db.data.Integer(Integer.valueOf((int) resultSet.getDouble(index)));
				case java.sql.Types.FLOAT:
					return new com.qualara.common.db.data.Integer(Integer.valueOf((int) resultSet.getFloat(index)));
				case java.sql.Types.INTEGER:
					return new com.qualara.common.db.data.Integer(Integer.valueOf(resultSet.getInt(index)));
				case java.sql.Types.NUMERIC:
					return new com.qualara.common.db.data.Integer(Integer.valueOf((int) resultSet.getDouble(index)));
				case java.sql.Types.REAL:
					return new com.qualara.common.db.data.Integer(Integer.valueOf((int) resultSet.getDouble(index)));
				default:
					throw new FrameException("不支持的Integer类型:["+type+"]！");
			}
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	/**
	 * Only CHAR and VARCHAR columns are accepted; numbers and dates are not converted to text.
	 */
	public VarChar getVarChar(int columnIndex) throws FrameException {
		int index = columnIndex + 1;
		try {
			int type = resultSet.getMetaData().getColumnType(index);
			switch (type) {
				case java.sql.Types.CHAR:
					return new VarChar(resultSet.getString(index));
				case java.sql.Types.VARCHAR:
					return new VarChar(resultSet.getString(index));
				default:
					throw new FrameException("不支持的VarChar类型！");
			}
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	/**
	 * Reads the column through getData first, so wasNull then reports on that read; the result
	 * depends on the current row.
	 */
	public boolean isNull(int columnIndex) throws FrameException {
		SQLData data = getData(columnIndex);
		try {
			// 整数等列为NULL时取到的是0，需再看wasNull
			return data.isNull() || resultSet.wasNull();
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	/**
	 * Zero-based: getRow counts from 1 and returns 0 when there is no current row, so before the
	 * first row this gives -1.
	 */
	public int getPosition() throws FrameException {
		try {
			return resultSet.getRow() - 1;
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	public boolean isAfterLast() throws FrameException {
		try {
			return resultSet.isAfterLast();
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	public boolean isBeforeFirst() throws FrameException {
		try {
			return resultSet.isBeforeFirst();
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	public boolean isFirst() throws FrameException {
		try {
			return resultSet.isFirst();
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	public boolean isLast() throws FrameException {
		try {
			return resultSet.isLast();
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	/**
	 * Moves by offset rows from the current one, a negative offset going back; the result is false
	 * once the cursor leaves the rows.
	 */
	public boolean move(int offset) throws FrameException {
		try {
			return resultSet.relative(offset);
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	public boolean moveToFirst() throws FrameException {
		try {
			return resultSet.first();
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	public boolean moveToLast() throws FrameException {
		try {
			return resultSet.last();
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	/**
	 * The one move that also works on a forward-only result set; executeQueryRowCount uses it to
	 * reach its single row.
	 */
	@Override
	public boolean moveToNext() throws FrameException {
		try {
			return resultSet.next();
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	/**
	 * Position 0 is the first row; the JDBC absolute call returns false when the target lies
	 * outside the rows.
	 */
	public boolean moveToPosition(int position) throws FrameException {
		try {
			return resultSet.absolute(position + 1);
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

	public boolean moveToPrevious() throws FrameException {
		try {
			return resultSet.previous();
		} catch (SQLException e) {
			throw new FrameException(e);
		}
	}

}
