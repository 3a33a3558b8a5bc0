package com.data.access.inter;

/**
 * 数据过滤器接口
 * 
 *
 */
public interface IFilter {
	/**
	 * 将一个或表达式作为当前过滤器最后一个表达式
	 * 
	 * @param expression
	 * @return
	 */
	IFilter or(IExpression expression);

	/**
	 * 将一个与表达式作为当前过滤器最后一个表达式
	 * 
	 * @param expression
	 * @return
	 */
	IFilter and(IExpression expression);
}
