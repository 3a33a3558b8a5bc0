/*
 * Describes one column type by three things: its database type name, its Java class and its JDBC
 * type code. Each constant in CommonType subclasses it and supplies how values are bound to
 * statements, read from result sets and coerced from loose objects.
 */
package com.data.access.common;

import com.data.access.inter.IObjectValue;
import com.data.access.inter.IResultSetValue;
import com.data.access.inter.ISetSqlValue;

/**
 * 字段类型：数据库类型名、Java类型与JDBC类型码，
 * 由CommonType中的各个常量实现取值、设值与转换
 *
 * @param <T>
 */
public abstract class FieldType<T> implements ISetSqlValue<T>, IResultSetValue<T>, IObjectValue {
	private String dbType;
	private Class javaType;
	private int jdbcType;

	public FieldType(String dbType, Class javaType, int jdbcType) {
		this.dbType = dbType;
		this.javaType = javaType;
		this.jdbcType = jdbcType;
	}

	public String getDbType() {
		return dbType;
	}

	public Class getJavaType() {
		return javaType;
	}

	public int getJdbcType() {
		return jdbcType;
	}
}
