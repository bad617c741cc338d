/*
 * Wraps a String value, tagged as VARCHAR and reported with the JDBC code Types.VARCHAR.
 */
package com.qualara.common.db.data;

import java.sql.Types;

public class VarChar extends SQLData {

	public VarChar(String value) {
		super(value);
	}

	@Override
	public DataType dataType() {
		return DataType.VARCHAR;
	}

	@Override
	public int javaSqlType() {
		return Types.VARCHAR;
	}
}
