/*
 * Represents something that produces a SqlStatement when build is called.
 */
package com.data.access.inter;

import com.data.access.statement.SqlStatement;

/**
 * 实体执行语句
 * 
 *
 */
public interface IStatement {
	public SqlStatement build();
}
