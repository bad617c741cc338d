/*
 * Marks an implementation class with the database type and inclusive version range it serves;
 * BaseAutoProxyHandler reads it when choosing a repository implementation.
 */
package com.qualara.frame.annotation;

import com.qualara.common.db.DatabaseType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DataBase {
	DatabaseType databaseType() default DatabaseType.STANDARD;// 数据类型
	String minVersion() default "";// 数据库实现最小版本（包含）
	String maxVersion() default "";// 数据库实现最大版本（包含）
}
