/*
 * Tests, with no database, how SQL turns named parameters into positional ones and how
 * VersionUtils compares version strings.
 */
package com.qualara.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualara.common.util.VersionUtils;

import org.junit.Test;

public class SQLTest {

	@Test
	public void nativeSqlPicksTheTypesOwnText() {
		SQL sql = new SQL("select :a from t");
		// MYSQL gets its own text, with both names made into placeholders, while ORACLE has no
		// text of its own and falls back to the common one.
		sql.setNativeSql(DatabaseType.MYSQL, "select :a, :b from t limit 1");
		assertEquals("select ?, ? from t limit 1", sql.getNativeSql(DatabaseType.MYSQL, "10.11"));
		assertEquals("select ? from t", sql.getNativeSql(DatabaseType.ORACLE, "11.2"));
	}

	@Test
	public void quotedNameIsNoParameterAndRepeatedNameTakesEachPosition() {
		// ':x' and 'it''s :z' both lie inside quotes, and the doubled quote stays within its
		// literal, so only :y is a parameter; it takes positions 1 and 2.
		SQL sql = new SQL("select ':x', :y from t where a = :y and b = 'it''s :z'");
		assertEquals("select ':x', ? from t where a = ? and b = 'it''s :z'", sql.getNativeSql(DatabaseType.STANDARD, null));
		assertEquals("{1=y, 2=y}", sql.getPosParaMap(DatabaseType.STANDARD, null).toString());
	}

	@Test
	public void versionsCompareByNumberAndRangeIncludesBothEnds() {
		// Parts compare as numbers, so 9 is below 10 even though "9" sorts after "1" as text.
		assertTrue(VersionUtils.compareVersion("9.2", "10.1") < 0);
		assertEquals(0, VersionUtils.compareVersion("10.11", "10.11.0"));
		// Both bounds count as inside the range, and 10.12 falls outside because 12 exceeds 11.
		assertTrue(VersionUtils.isBetweenVersionNotNull("10.1", "10.1", "10.11"));
		assertTrue(VersionUtils.isBetweenVersionNotNull("10.11", "10.1", "10.11"));
		assertFalse(VersionUtils.isBetweenVersionNotNull("10.12", "10.1", "10.11"));
	}
}
