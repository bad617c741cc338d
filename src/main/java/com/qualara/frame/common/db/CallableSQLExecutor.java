/*
 * Runs a stored-procedure call through JDBC: the inherited callableSQL supplies the native SQL,
 * the positional parameter names, the input values and the out-parameter types for the current
 * database type and version. executeCursor turns these into arrays indexed by position, binds
 * inputs, registers out types, executes, collects out values by name into outValueMap, then wraps
 * any result set in a cursor. The out-value getters read only the latest execution.
 */
package com.qualara.frame.common.db;

import com.qualara.common.db.Cursor;
import com.qualara.common.db.data.SQLData;
import com.qualara.common.db.data.SQLData.DataType;
import com.qualara.common.exception.FrameException;

import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.JDBCType;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLType;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class CallableSQLExecutor extends com.qualara.common.db.CallableSQLExecutor {

	public static Logger logger = Logger.getLogger(CallableSQLExecutor.class);
	private Connection connection;
	private Database.Descriptor dbDescriptor;
	
	private String[] paraNameArray;
	/**
	 * Replaced by a fresh map on every execution; empty when the call has no out parameters.
	 */
	private Map<String,Object> outValueMap = new HashMap<String,Object>();
	
	public Map<String, Object> getOutValueMap() {
		return outValueMap;
	}
	
	/**
	 * Returns the single out value cast to cls, null when none were collected, and throws when
	 * there are more than one.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getOutValueData(Class<T> cls) throws FrameException {
		Map<String,T> typedOutValueMap = getOutValueMap(cls);
		Collection<T> valueCollection = null;
		T valueData = null;
	
		if(typedOutValueMap == null) {
			return null;
		}
		if(typedOutValueMap.size() > 1) {
			throw new FrameException("获取的值大于1");
		}
		
		valueCollection = typedOutValueMap.values();
		for(T value : valueCollection) {
			valueData = value;
		}
		
		return valueData;
	}
	
	/**
	 * Returns null when there are no out values, even for a null cls; otherwise every value must
	 * be castable to cls or Class.cast throws.
	 */
	@SuppressWarnings("unchecked")
	public <T> Map<String,T> getOutValueMap(Class<T> cls) throws FrameException {
		Map<String,T> typedOutValueMap = null;
		
		if(outValueMap.size() == 0) {
			return typedOutValueMap;
		}
		
		if(cls == null) {
			throw new FrameException("传入参数["+cls+"]为空！");
		}
		
		Set<String> keys = outValueMap.keySet();
		T value;
		typedOutValueMap = new HashMap<String,T>();
		
		for(String key : keys) {
			value = cls.cast(outValueMap.get(key));
			typedOutValueMap.put(key, value);
		}
		
		return typedOutValueMap;
	}
	
	
	protected CallableSQLExecutor(Connection connection,Database.Descriptor dbDescriptor) {
		this.connection = connection;
		this.dbDescriptor = dbDescriptor;
	}
	
	
	public Cursor executeCursor() throws FrameException {
		String sqlstr = callableSQL.getNativeSql(dbDescriptor.type,dbDescriptor.version);
		// Arguments are evaluated left to right before execute runs, so getOutParaTypeArray has
		// already set paraNameArray, which execute then consults.
		return execute(connection,sqlstr,getParaArray(),getOutParaTypeArray());
	}
	
	
	private Cursor execute(Connection connection,String sqlstr,SQLData[] paras,DataType[] outParaTypes) throws FrameException {
		CallableStatement cstmt = null;
		boolean hasResultSet;
		Cursor cursor = null;
		
		try {
			logger.debug("CallableSQL:"+sqlstr);
			cstmt = connection.prepareCall(sqlstr,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			// Inputs are bound and out types registered before execute; out values can be read
			// only after it.
			setParas(cstmt,paras);
			setOutParaTypes(cstmt,outParaTypes);
			
			hasResultSet = cstmt.execute();
			// paraNameArray is null exactly when no out types were declared.
			if(paraNameArray!= null) {
				setOutValueMap(cstmt,outParaTypes);
			} else {
				outValueMap = new HashMap<String,Object>();
			}
			
			if(!hasResultSet) {
				return null;
			}
			
			ResultSet resultSet = cstmt.getResultSet();
			
			cursor = new SesFrameCursor(resultSet);
			return cursor;
		}catch(SQLException e) {
			throw new FrameException(e);
		}finally {
			// 无结果集或出错时关闭语句，否则由游标关闭
			if(cursor == null && cstmt != null) {
				try {
					cstmt.close();
				}catch(SQLException e) {
					throw new FrameException(e);
				}
			}
		}
	}
	
	private SQLData[] getParaArray() throws FrameException {
		SQLData[] paraArray = null;
		
		// posParaMap is a TreeMap, so values() iterates in ascending position order and index j
		// matches JDBC position j+1; positions {1:"a", 2:"b"} with parameters {a: x} give [x,
		// null].
		TreeMap<Integer,String> posParaMap = callableSQL.getPosParaMap(dbDescriptor.type, dbDescriptor.version);
		List<Map<String,SQLData>> parasList = callableSQL.getParasList();
		Map<String,SQLData> tempParaMap;
		int paraCount = posParaMap.size();
		int j;
		// translate the map to SQLData[]; the last non-empty parameter map wins
		Collection<String> paraNameCollection = posParaMap.values();
		for(Iterator<Map<String,SQLData>> it = parasList.iterator();it.hasNext();){
			tempParaMap = it.next();
			if (tempParaMap.size() == 0){
				continue;
			}
			paraArray = new SQLData[paraCount];
			j = 0;
			for(String paraName : paraNameCollection) {
				paraArray[j++] = tempParaMap.get(paraName);
			}
		}
		// Null when every parameter map is empty, so setParas binds nothing.
		return paraArray;
	}
	
	private DataType[] getOutParaTypeArray() throws FrameException {
		int j = 0;
		TreeMap<Integer,String> posParaMap = callableSQL.getPosParaMap(dbDescriptor.type, dbDescriptor.version);
		Map<String,DataType> outParaTypesList = callableSQL.getOutParaTypesList();
		int paraCount = posParaMap.size();
		Collection<String> paraNameCollection = posParaMap.values();
		
		if(outParaTypesList.size() == 0) {
			paraNameArray = null;
			return null;
		}
		
		paraNameArray = new String[paraCount];
		DataType[] dataTypeArray = new DataType[paraCount];
		DataType dataType;
		
	    // Every position gets a name, but only names with an out type get a type; for {1:"a",
	    // 2:"b"} with a type only for "b", the result is [null, VARCHAR].
	    for(String paraName : paraNameCollection) {
	    	paraNameArray[j] = paraName;
	    	dataType = outParaTypesList.get(paraName);
	    	dataTypeArray[j] = dataType;
    		j++;
	    }

		return dataTypeArray;
	}
	
	/**
	 * JDBC positions are 1-based, hence i+1; null entries are left unbound.
	 */
	protected static void setParas(CallableStatement cstmt, SQLData[] paras) throws FrameException {
		if(paras == null) {
			return;
		}

		try{
			cstmt.clearParameters();
			SQLData para;
			for(int i=0; i < paras.length; i++){
				para = paras[i];
				if (para == null) continue;
				
				if(para.isNull()) {
					cstmt.setNull(i+1, para.javaSqlType());
					continue;
				}

				// INTEGER values must be Long, FLOAT values Double and DATE values java.util.Date;
				// DATE goes through getTime, so the time of day is kept.
				switch(para.dataType()) {
				  case VARCHAR:
					  cstmt.setString(i+1, (String)para.value());
					  break;
				  case INTEGER:
					  cstmt.setLong(i+1, (Long)para.value());
					  break;
				  case FLOAT:
					  cstmt.setDouble(i+1, (Double)para.value());
					  break;
				  case DATE:
					  cstmt.setTimestamp(i+1, new java.sql.Timestamp(((java.util.Date)para.value()).getTime()));
					  break;
				  case BLOB:
					  cstmt.setBinaryStream(i + 1, ((Blob) para.value()).getBinaryStream(),
							  (int) ((Blob) para.value()).length());
					  break;
				default:
					throw new FrameException("第"+(i+1)+"个参数类型不合法["+para.dataType()+"]！");
				}
			}
		}catch(Exception e) {
			throw new FrameException(e);
		}
	}
	
	protected static void setOutParaTypes(CallableStatement cstmt, DataType[] outParaTypes) throws FrameException {
		if(outParaTypes == null) {
			return;
		}
		
		try{
			SQLType outParaType;
			DataType outParaDataType;
			for(int i=0; i < outParaTypes.length; i++){
				outParaDataType = outParaTypes[i];
				if (outParaDataType == null) {continue;}
				
				outParaType = null;
				
				// Matches the setters in setParas: INTEGER is bound with setLong, so it registers
				// as BIGINT, and FLOAT as DOUBLE.
				switch(outParaDataType) {
				  case VARCHAR:
					  outParaType = JDBCType.VARCHAR;
					  break;
				  case INTEGER:
					  outParaType = JDBCType.BIGINT;
					  break;
				  case FLOAT:
					  outParaType = JDBCType.DOUBLE;
					  break;
				  case DATE:
					  outParaType = JDBCType.TIMESTAMP;
					  break;
				  case BLOB:
					  outParaType = JDBCType.BLOB;
					  break;
				default:
					throw new FrameException("第"+(i+1)+"个out类型不合法["+outParaDataType+"]！");
				}
				cstmt.registerOutParameter(i + 1, outParaType);
			}
		}catch(Exception e) {
			throw new FrameException(e);
		}
	}
	
	/**
	 * Walks paraNameArray and types in parallel; only positions with a type are read, and the
	 * value classes come from the driver's getObject.
	 */
	private void setOutValueMap(CallableStatement cstmt, DataType[] types) throws SQLException {
		int i = 0;
		outValueMap = new HashMap<String,Object>();
		
		for(String param : paraNameArray) {
			if(types[i] == null) {
				i++;
				continue;
			}
			
			outValueMap.put(param, cstmt.getObject(i + 1));
			
			i++;
		}
	}
}
