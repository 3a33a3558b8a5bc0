package com.data.access.inter;

import java.util.List;

/**
 * 表达式抽象
 * 
 *
 */
public interface IExpression {
	/**
	 * 将表达式转换为or表达式逻辑
	 * 
	 * @return
	 */
	IExpression or(IExpression otherExpression);

	/**
	 * 将表达式转换为and表达式逻辑
	 * 
	 * @return
	 */
	IExpression and(IExpression otherExpression);

	/**
	 * 设置表达式的别名
	 * 
	 * @param alias
	 * @return
	 */
	IExpression as(String alias);

	/**
	 * 
	 * @param aliasName1
	 * @param aliasName2
	 * @return
	 */
	IExpression as(String aliasName1, String aliasName2);

	// 返回当前操作的dataField
	IDataField<?> getDataField();

	// paramValue数组
	IParamValue[] getValues();

	/**
	 * 将表达式转换为sql
	 */
	void parse(StringBuilder sb, List<IExpression> filterList);

	/**
	 * 将表达式转换为sql,构建多表条件
	 */
	void parseManyTable(StringBuilder sb, List<IExpression> filterList);
}
