/*
 * Adds to SQL a table of OUT parameters that maps each parameter name to the data type its value
 * is read as.
 */
package com.qualara.common.db;

import com.qualara.common.db.data.SQLData;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储过程调用语句，OUT参数的值按其在语句中的位置取回，以语句中的参数名为键
 */
public class CallableSQL extends SQL {

	private Map<String, SQLData.DataType> outParaTypesList = new HashMap<String, SQLData.DataType>();

	public CallableSQL(String sql) {
		super(sql);
	}

	/**
	 * A name that is set twice keeps only its last type.
	 */
	public void setOutPara(String name, SQLData.DataType type) {
		outParaTypesList.put(name, type);
	}

	public Map<String, SQLData.DataType> getOutParaTypesList() {
		return outParaTypesList;
	}
}
