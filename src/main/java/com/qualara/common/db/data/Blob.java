/*
 * Wraps a JDBC Blob value, tagged as BLOB and reported with the JDBC code Types.BLOB.
 */
package com.qualara.common.db.data;

import java.sql.Types;

public class Blob extends SQLData {

	public Blob(java.sql.Blob value) {
		super(value);
	}

	@Override
	public DataType dataType() {
		return DataType.BLOB;
	}

	@Override
	public int javaSqlType() {
		return Types.BLOB;
	}
}
