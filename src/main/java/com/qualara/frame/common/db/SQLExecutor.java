/*
 * Runs one SQL statement on a shared JDBC connection and turns named parameters into positional
 * JDBC bindings. Each public method first renders the inherited sql object for the descriptor's
 * database type and version. It then builds parameter arrays from that object's position-to-name
 * map and parameter rows, binds them through setParas and executes. Queries return a scrollable
 * SesFrameCursor that owns its statement, while updates and batches close their statement before
 * returning.
 */
package com.qualara.frame.common.db;

import com.qualara.common.db.Cursor;
import com.qualara.common.db.DatabaseType;
import com.qualara.common.db.data.SQLData;
import com.qualara.common.exception.FrameException;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class SQLExecutor extends com.qualara.common.db.SQLExecutor {

	private Connection							connection;
	private Database.Descriptor					dbDescriptor;
	public static Logger logger= Logger.getLogger(SQLExecutor.class);
	protected SQLExecutor(Connection connection, Database.Descriptor dbDescriptor) {
		this.connection=connection;
		this.dbDescriptor=dbDescriptor;
	}

	private static Cursor executeQuery(Connection connection, String sqlstr, SQLData[] paras) throws FrameException {
		PreparedStatement pstmt = null;
		Cursor cursor = null;
		try {
			logger.debug("SQL:"+sqlstr);
			
			// A scroll-insensitive, read-only result set lets the cursor move backwards and jump
			// to absolute rows, not only step forward.
			pstmt = connection.prepareStatement(sqlstr, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			setParas(pstmt, paras);
			ResultSet resultSet = pstmt.executeQuery();
			// The cursor takes over the statement: its close closes the result set and then the
			// statement fetched from it.
			cursor = new SesFrameCursor(resultSet);
			return cursor;
		} catch (SQLException e) {
			throw new FrameException(e);
		} finally {
			// 出错时关闭语句，否则由游标关闭
			if (cursor == null && pstmt != null) {
				try {
					pstmt.close();
				} catch (SQLException e) {
					throw new FrameException(e);
				}
			}
		}
	}

	public Cursor executeQueryCursor() throws FrameException {
		String sqlstr = sql.getNativeSql(dbDescriptor.type, dbDescriptor.version);
		return executeQuery(connection, sqlstr, getParaArray());
	}

	/**
	 * Counts the rows the query would return by wrapping it in a count(1) subquery and reading
	 * column 0 of the single result row; only Oracle and MySQL are handled, and any other type
	 * throws before anything runs.
	 */
	public int executeQueryRowCount() throws FrameException {
		DatabaseType databaseType = dbDescriptor.type;
		String sqlstr = sql.getNativeSql(databaseType, dbDescriptor.version);
		if (DatabaseType.ORACLE == databaseType) {
			sqlstr = "select count(1) num from (" + sqlstr + ")";
		}else if(DatabaseType.MYSQL==databaseType){
			// MySQL rejects a derived table without an alias, hence the trailing as t that the
			// Oracle form leaves out.
			sqlstr = "select count(1) num from (" + sqlstr + ") as t";
		} else {
			throw new FrameException("executeQueryRowCount方法不支持的数据库类型：" + databaseType + "！");
		}
		Cursor cursor = executeQuery(connection, sqlstr, getParaArray());
		int rowCount;
		try {
			cursor.moveToNext();
			rowCount = cursor.getInteger(0).intValue();
		} finally {
			cursor.close();
		}
		return rowCount;
	}

	// Pages the query by rownum, on MYSQL by limit; both row number bounds are inclusive.
	public Cursor executeQueryCursor(int beginRowNum, int endRowNum) throws FrameException {
		String sqlstr = sql.getNativeSql(dbDescriptor.type, dbDescriptor.version);
		// On Oracle the wrapper adds numrow as the first result column, which shifts the caller's
		// column indexes by one; begin 11 and end 20 keep numrow 11 through 20.
		String pageSql = "select * from (select rownum as numrow,c.* from ( " + sqlstr + " ) c) where numrow>=" + beginRowNum + " and numrow<=" + endRowNum;
		if (DatabaseType.MYSQL == dbDescriptor.type) {
			// Limit takes a zero-based offset and a row count: begin 11 and end 20 give limit
			// 10,10, the same ten rows without the extra column.
			pageSql = sqlstr + " limit " + (beginRowNum - 1) + "," + (endRowNum - beginRowNum + 1);
		}
		return executeQuery(connection, pageSql, getParaArray());
	}

	/**
	 * 执行数据库表格的修改操作。
	 * @return 更新语句影响行数。
	 */
	public int executeUpdate() throws FrameException {
		PreparedStatement pstmt = null;
		try {
			String sqlstr = sql.getNativeSql(dbDescriptor.type, dbDescriptor.version);
			// Parameters must come from at most one row; more rows make getParaArray throw, and
			// none leaves the statement unbound.
			SQLData[] paras=getParaArray();
			logger.debug("SQL:"+sqlstr);
			pstmt = connection.prepareStatement(sqlstr);
			setParas(pstmt, paras);
			return pstmt.executeUpdate();
		} catch (SQLException e) {
			throw new FrameException(e.getMessage());
		} finally {
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (SQLException e) {
					throw new FrameException(e.getMessage());
				}
			}
		}

	}

	/**
	 * Binds each non-empty parameter row into one prepared statement and sends them as a single
	 * batch; the result holds the driver's update count per row in the order the rows were added.
	 */
	public int[] executeBatch() throws FrameException {
		String sqlstr = null;
		PreparedStatement pstmt = null;
		try {
			sqlstr = sql.getNativeSql(dbDescriptor.type, dbDescriptor.version);
			logger.debug("SQL:"+sqlstr);
			pstmt = connection.prepareStatement(sqlstr);
			for(SQLData[] paraArray:getParaArrayList()){
				setParas(pstmt, paraArray);
				pstmt.addBatch();
			}
			return pstmt.executeBatch();
		} catch (SQLException e) {
			throw new FrameException(e.getMessage());
		} finally {
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (SQLException e) {
					throw new FrameException(e.getMessage());
				}
			}
		}
	}

	/**
	 * Builds one positional array per parameter row. posParaMap maps placeholder positions to
	 * names, and as a TreeMap its values come in ascending position order, so for {1:id, 2:name}
	 * each row yields [id value, name value] whatever order it was filled in. Empty row maps are
	 * skipped, and a name missing from a non-empty row throws.
	 */
	private List<SQLData[]> getParaArrayList() throws FrameException {
		List<SQLData[]> paraArrayList=new ArrayList<SQLData[]>();
		TreeMap<Integer, String> posParaMap = sql.getPosParaMap(dbDescriptor.type, dbDescriptor.version);
		List<Map<String, SQLData>> parasList=sql.getParasList();
		SQLData[] paraArray;
		int j;
		int paraCount=posParaMap.size();
		Collection<String> paraNameCollection=posParaMap.values();
		for(Map<String, SQLData> tempParaMap:parasList){
			if(tempParaMap.size()==0){
				continue;
			}
			paraArray=new SQLData[paraCount];
			
			j=0;
			for(String paraName:paraNameCollection){
				if(!tempParaMap.containsKey(paraName)){
					throw new FrameException("参数["+paraName+"]值未设置！");
				}
				paraArray[j++]=tempParaMap.get(paraName);
			}
			paraArrayList.add(paraArray);
		}
		
		return paraArrayList;
	}

	/**
	 * Single-row form for queries and updates: more than one row throws, and no row returns null,
	 * which setParas treats as nothing to bind.
	 */
	private SQLData[] getParaArray() throws FrameException {

		List<SQLData[]> paraArrayList=getParaArrayList();
		if(paraArrayList.size()>1){
			throw new FrameException("参数行数大于1！");
		}else if(paraArrayList.size()==0){
			return null;
		}else{
			return paraArrayList.get(0);
		}
	}

	/**
	 * Binds paras to placeholders 1..n in array order, picking the JDBC setter from each value's
	 * data type; a null array returns at once.
	 */
	protected static void setParas(PreparedStatement pstmt, SQLData[] paras) throws FrameException {
		if (paras == null) {
			return;
		}
		try {
			// Clearing first keeps values from an earlier binding, such as the previous batch row,
			// off this one.
			pstmt.clearParameters();
			for (int i = 0; i < paras.length; i++) {
				SQLData para = paras[i];
				if (para == null) {
					throw new FrameException("第" + (i + 1) + "个参数未定义！");
				} else if (para.isNull()) {
					pstmt.setNull(i + 1, para.javaSqlType());
				} else {
					switch (para.dataType()) {
						case VARCHAR:
							pstmt.setString(i + 1, (String) para.value());
							break;
						case INTEGER:
							// The casts expect INTEGER to hold a Long, FLOAT a Double and DATE a
							// java.util.Date; any other value class fails with a
							// ClassCastException, which leaves wrapped in a FrameException.
							pstmt.setLong(i + 1, (Long) para.value());
							break;
						case FLOAT:
							pstmt.setDouble(i + 1, (Double) para.value());
							break;
						case DATE:
							pstmt.setTimestamp(i + 1, new Timestamp(((Date)para.value()).getTime()));
							break;
						case BLOB:
							pstmt.setBinaryStream(i + 1, ((Blob) para.value()).getBinaryStream(), (int) ((Blob) para.value()).length());
							break;
						default:
							throw new FrameException("第" + (i + 1) + "个参数类型不合法[" + para.dataType() + "]！");
					}
				}
			}
		} catch (Exception e) {
			throw new FrameException(e);
		}

	}
}
