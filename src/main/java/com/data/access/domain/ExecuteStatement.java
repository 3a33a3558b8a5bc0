/*
 * Pairs a SQL statement with the object that holds its parameter values. The constructor sets both
 * through the setters, and either can be replaced later.
 */
package com.data.access.domain;

import com.data.access.statement.SqlStatement;

public class ExecuteStatement {
	public ExecuteStatement(SqlStatement sqlStatement, Object parameterObject) {
		this.setSqlStatement(sqlStatement);
		this.setParameterObject(parameterObject);
	}

	private SqlStatement sqlStatement;
	private Object parameterObject;

	public Object getParameterObject() {
		return parameterObject;
	}

	public void setParameterObject(Object parameterObject) {
		this.parameterObject = parameterObject;
	}

	public SqlStatement getSqlStatement() {
		return sqlStatement;
	}

	public void setSqlStatement(SqlStatement sqlStatement) {
		this.sqlStatement = sqlStatement;
	}
}
