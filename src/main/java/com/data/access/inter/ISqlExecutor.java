/*
 * Runs SQL on a java.sql.Connection passed in by the caller. It covers single updates, batch
 * updates from strings, Sql objects or one SQL string with a parameter list, and queries that
 * return a raw ResultSet. The overloads differ in whether they take one param object and, on top
 * of it, a name-to-value params map.
 */
package com.data.access.inter;

import com.data.access.domain.Sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 数据操作执行器
 */

public interface ISqlExecutor {
	/**
	 * 执行SQL更新语句
	 */
	int executeUpdate(final Connection connection, final String sql) throws SQLException;

	/**
	 * 执行SQL更新语句
	 */
	int executeUpdate(final Connection connection, final String sql, final Object param) throws SQLException;

	/**
	 * 执行SQL更新语句
	 */
	int executeUpdate(final Connection connection, final String sql, final Object param,
			final Map<String, Object> params) throws SQLException;

	/**
	 * 执行SQL批处理语句
	 */
	int[] executeBatchUpdate(final Connection connection, final String... sqls) throws SQLException;

	/**
	 * 执行SQL批处理语句
	 */
	int[] executeBatchUpdate(final Connection connection, final Sql... sqls) throws SQLException;

	/**
	 * 批量执行SQL语句
	 * 
	 * @param sql
	 * @param paramList
	 * @return
	 * @throws SQLException
	 */
	int[] executeBatchUpdate(final Connection connection, final String sql, final List paramList) throws SQLException;

	/**
	 * 执行SQL查询语句
	 */
	ResultSet executeQuery(final Connection connection, final String sql) throws SQLException;

	ResultSet executeQuery(final Connection connection, final String sql, final Object param) throws SQLException;

	/**
	 * Adds the params map beside the single param object, in the same way the third executeUpdate
	 * overload extends the second.
	 */
	ResultSet executeQuery(final Connection connection, final String sql, final Object param,
			final Map<String, Object> params) throws SQLException;
}
