/*
 * Pairs one value with a type tag and a JDBC type code. The value is fixed at construction, and
 * each subclass supplies its own tag and code.
 */
package com.qualara.common.db.data;

/**
 * SQL参数及查询结果的数据，值为null时即SQL的NULL
 */
public abstract class SQLData {

	public enum DataType {
		VARCHAR, INTEGER, FLOAT, DATE, BLOB
	}

	private final Object value;

	protected SQLData(Object value) {
		this.value = value;
	}

	public abstract DataType dataType();

	// java.sql.Types中的类型代码
	public abstract int javaSqlType();

	public Object value() {
		return value;
	}

	public boolean isNull() {
		return value == null;
	}
}
