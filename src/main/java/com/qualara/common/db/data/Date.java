/*
 * Wraps a java.util.Date reported as Types.TIMESTAMP, a JDBC type that carries the time of day as
 * well as the date.
 */
package com.qualara.common.db.data;

import java.sql.Types;

public class Date extends SQLData {

	public Date(java.util.Date value) {
		super(value);
	}

	@Override
	public DataType dataType() {
		return DataType.DATE;
	}

	@Override
	public int javaSqlType() {
		return Types.TIMESTAMP;
	}
}
