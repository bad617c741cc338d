/*
 * Stores whole numbers as Long and reports BIGINT. A java.lang.Integer is widened, and null stays
 * null.
 */
package com.qualara.common.db.data;

import java.sql.Types;

// 值为Long
public class Integer extends SQLData {

	public Integer(Long value) {
		super(value);
	}

	public Integer(java.lang.Integer value) {
		super(value == null ? null : Long.valueOf(value.longValue()));
	}

	@Override
	public DataType dataType() {
		return DataType.INTEGER;
	}

	@Override
	public int javaSqlType() {
		return Types.BIGINT;
	}

	public int intValue() {
		// Narrows to int, so values outside the int range wrap: 2147483648 gives -2147483648. A
		// null value throws when unboxed.
		return ((Long) value()).intValue();
	}
}
