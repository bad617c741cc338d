/*
 * Holds a statement with :name placeholders, optional text per database type, and a list of
 * parameter rows. The constructor stores the text under STANDARD and opens the first row, so
 * setPara always has a row to write into; addBatch opens each further row. parse rewrites the
 * chosen text for JDBC, and both getNativeSql and getPosParaMap rely on it.
 */
package com.qualara.common.db;

import com.qualara.common.db.data.SQLData;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 带命名参数（:name）的SQL语句，可按数据库类型给出各自的语句文本。
 */
public class SQL {

	private Map<DatabaseType, String> sqlMap = new EnumMap<DatabaseType, String>(DatabaseType.class);
	private List<Map<String, SQLData>> parasList = new ArrayList<Map<String, SQLData>>();

	public SQL(String sql) {
		setNativeSql(DatabaseType.STANDARD, sql);
		addBatch();
	}

	public void setNativeSql(DatabaseType databaseType, String sql) {
		sqlMap.put(databaseType, sql);
	}

	// 在当前参数行中设置参数值
	public void setPara(String name, SQLData value) {
		parasList.get(parasList.size() - 1).put(name, value);
	}

	// 开始一个新的空参数行
	public void addBatch() {
		parasList.add(new HashMap<String, SQLData>());
	}

	public List<Map<String, SQLData>> getParasList() {
		return parasList;
	}

	public String getNativeSql(DatabaseType databaseType, String version) {
		// Only the rewritten text is needed here, so a throwaway map collects the positions.
		return parse(databaseType, new TreeMap<Integer, String>());
	}

	// 参数位置（从1开始）到参数名的映射
	public TreeMap<Integer, String> getPosParaMap(DatabaseType databaseType, String version) {
		TreeMap<Integer, String> posParaMap = new TreeMap<Integer, String>();
		parse(databaseType, posParaMap);
		return posParaMap;
	}

	// 取该类型的语句（没有则取STANDARD），将:name替换为?，单引号内的内容不作参数
	private String parse(DatabaseType databaseType, TreeMap<Integer, String> posParaMap) {
		String text = sqlMap.containsKey(databaseType) ? sqlMap.get(databaseType) : sqlMap.get(DatabaseType.STANDARD);
		StringBuilder nativeSql = new StringBuilder();
		boolean inQuote = false;
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '\'') {
				// A quote flips the literal state, so a colon inside '...' is copied unchanged. A
				// doubled quote flips it twice and leaves the state as it was.
				inQuote = !inQuote;
			} else if (c == ':' && !inQuote && i + 1 < text.length() && isNameChar(text.charAt(i + 1))) {
				int end = i + 1;
				while (end < text.length() && isNameChar(text.charAt(end))) {
					end++;
				}
				// Positions count from 1 in order of appearance. For example, "a = :x and b = :x"
				// becomes "a = ? and b = ?" with {1=x, 2=x}, so a repeated name takes several
				// positions.
				posParaMap.put(posParaMap.size() + 1, text.substring(i + 1, end));
				nativeSql.append('?');
				i = end;
				continue;
			}
			nativeSql.append(c);
			i++;
		}
		return nativeSql.toString();
	}

	private static boolean isNameChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_';
	}
}
