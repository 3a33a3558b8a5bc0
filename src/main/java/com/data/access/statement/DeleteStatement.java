/*
 * Builds a DELETE statement for one table, with an optional condition set through where, and, and
 * or. The condition is held as a single root expression object. build writes it after WHERE, lets
 * it collect dynamic expressions that become the statement's parameter values, and records whether
 * a WHERE clause was written.
 */
package com.data.access.statement;

import com.data.access.common.StatementType;
import com.data.access.common.Utils;
import com.data.access.inter.IDataObject;
import com.data.access.inter.IExpression;
import com.data.access.inter.IParamValue;
import com.data.access.inter.IStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除语句类，主要用来存放数据存储构建好的删除语句<br/>
 * 
 */
public class DeleteStatement implements IStatement {

	/**
	 * 删除的目标数据表对象
	 */
	private IDataObject deleteDataObject;

	/**
	 * 作为删除语句中的条件表达式
	 */
	private IExpression filterExpression;

	/**
	 * 构造方法，接收删除目标数据表对象
	 * 
	 * @param deleteDataObject
	 */
	public DeleteStatement(IDataObject deleteDataObject) {
		this.deleteDataObject = deleteDataObject;
	}

	/**
	 * 添加删除语句的过滤条件
	 * 
	 * @param filterExpression 参数
	 * @return
	 */
	public DeleteStatement where(IExpression filterExpression) {
		// Replaces any earlier filter, including one built up by and or or.
		this.filterExpression = filterExpression;
		return this;
	}
	
	/**
	 * 用于添加删除语句的过滤条件
	 * @param expressions  过滤条件数组
	 * @return
	 */
	public DeleteStatement and(IExpression... expressions) {
		// With no filter yet, the first expression becomes the filter, so calling with no
		// arguments then throws ArrayIndexOutOfBoundsException; the rest are handed to the
		// filter's and(), whose result is not kept, so the first expression stays the root.
		int i = 0;
		if (this.filterExpression == null) {
			this.filterExpression = expressions[i];
			i++;
		}

		for (; i < expressions.length; i++) {
			this.filterExpression.and(expressions[i]);
		}
		return this;
	}
	
	/**
	 * 用于添加删除语句的过滤条件
	 * @param expressions  过滤条件数组
	 * @return
	 */
	public DeleteStatement or(IExpression... expressions) {
		// Works like and, but joins with or(); mixed calls apply in call order to the same root,
		// e.g. where(a).and(b).or(c) hands b to a.and and c to a.or.
		int i = 0;
		if (this.filterExpression == null) {
			this.filterExpression = expressions[i];
			i++;
		}
		for (; i < expressions.length; i++) {
			this.filterExpression.or(expressions[i]);
		}
		return this;
	}

	/* (non-Javadoc)
	 * @see com.data.access.inter.IStatement#build()
	 */
	@Override
	public SqlStatement build() {
		List<IExpression> dynamicExpressions = new ArrayList<IExpression>();
		StringBuilder sb = new StringBuilder();
		boolean isWhere=false;

		sb.append("DELETE FROM ");
		sb.append(this.deleteDataObject.tableName());

		if (this.filterExpression != null) {
			sb.append(" WHERE ");
			isWhere = true;
			this.filterExpression.parse(sb, dynamicExpressions);
		}
		
		// The filter is written once; a filter already written above is not parsed again.
		if (this.filterExpression != null && !isWhere) {
			if (isWhere) {
				sb.append(" AND ");
			} else {
				sb.append(" WHERE ");
				isWhere = true;
			}
			this.filterExpression.parse(sb, dynamicExpressions);
		}

		// The dynamic expressions collected by parse become the statement's parameter values; the
		// last argument tells SqlStatement whether a WHERE clause was written.
		final List<IParamValue> dynamicValues = Utils
				.convertExpressionToDynamicValue(null, dynamicExpressions);

		return new SqlStatement(sb.toString(), StatementType.DELETE,
				dynamicValues, isWhere);
	}
}
