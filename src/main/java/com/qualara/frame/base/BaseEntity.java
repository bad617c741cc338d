/*
 * Builds comma-separated column lists from an entity's field names for SQL select clauses. Each
 * method starts from the non-static fields declared on the runtime class, so inherited fields are
 * left out. Each method also prints its result to standard output.
 */
package com.qualara.frame.base;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class BaseEntity {

	private List<String> getAllFieldName() {
		List<String> fieldNameList = new ArrayList<String>();
		// getDeclaredFields returns fields in no guaranteed order, so column order follows the
		// JVM.
		for (Field field : this.getClass().getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				fieldNameList.add(field.getName());
			}
		}
		return fieldNameList;
	}

	public String getALLFieldsSqlStr() {
		StringBuffer sqlStrBuf = new StringBuffer();
		List<String> fieldNameList = getAllFieldName();
		for (String fName : fieldNameList) {
			sqlStrBuf.append(fName + ",");
		}
		// Drops the trailing comma; with no fields the result is the empty string.
		if (sqlStrBuf.length() > 0)
			sqlStrBuf.delete(sqlStrBuf.length() - 1, sqlStrBuf.length());
		System.out.println(sqlStrBuf.toString());
		return sqlStrBuf.toString();
	}

	public String getIncludFieldsSqlStr(String[] fields) {
		StringBuffer sqlStrBuf = new StringBuffer();
		List<String> fieldNameList = getAllFieldName();
		// Keeps the caller's order and skips unknown names; for fields id and name,
		// {"name","x","id"} gives "name,id".
		for (String fName : fields) {
			if (fieldNameList.contains(fName)) {
				sqlStrBuf.append(fName + ",");
			}
		}
		if (sqlStrBuf.length() > 0)
			sqlStrBuf.delete(sqlStrBuf.length() - 1, sqlStrBuf.length());
		System.out.println(sqlStrBuf.toString());
		return sqlStrBuf.toString();
	}

	public String getExcludFieldsSqlStr(String[] fields) {
		StringBuffer sqlStrBuf = new StringBuffer();
		List<String> fieldNameList = getAllFieldName();
		for (String fName : fields) {
			if (fieldNameList.contains(fName)) {
				fieldNameList.remove(fName);
			}
		}
		for (String fName : fieldNameList) {
			sqlStrBuf.append(fName + ",");
		}
		if (sqlStrBuf.length() > 0)
			sqlStrBuf.delete(sqlStrBuf.length() - 1, sqlStrBuf.length());
		System.out.println(sqlStrBuf.toString());
		return sqlStrBuf.toString();
	}
}
