/*
 * Stores floating values as Double. A BigDecimal goes through doubleValue, so digits beyond double
 * precision are lost, while null stays null.
 */
package com.qualara.common.db.data;

import java.math.BigDecimal;
import java.sql.Types;

// 值为Double
public class Float extends SQLData {

	public Float(double value) {
		super(Double.valueOf(value));
	}

	public Float(BigDecimal value) {
		super(value == null ? null : Double.valueOf(value.doubleValue()));
	}

	@Override
	public DataType dataType() {
		return DataType.FLOAT;
	}

	@Override
	public int javaSqlType() {
		return Types.DOUBLE;
	}
}
