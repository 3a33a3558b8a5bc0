/*
 * Wraps a JDBC Connection for getting, releasing, committing and rolling back; the boolean
 * overloads add an autoRelease flag.
 */
package com.data.access.inter;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Connection 代理，管理Connection 的释放以及事务处理
 *
 */
public interface IConnectionProxy {
	// 获取Connection
	Connection getConnection() throws SQLException;

	// 释放Connection
	void relaseConnection() throws SQLException;

	// 事务提交
	void commit() throws SQLException;

	// 事务回滚
	void rollback() throws SQLException;

	void commit(boolean autoRelease) throws SQLException;

	void rollback(boolean autoRelease) throws SQLException;
}
