/*
 * SQL falls back to the STANDARD text when no statement was set for the requested type.
 */
package com.qualara.common.db;

/**
 * 数据库类型，STANDARD为各类型通用的实现
 */
public enum DatabaseType {
	STANDARD, ORACLE, MYSQL
}
