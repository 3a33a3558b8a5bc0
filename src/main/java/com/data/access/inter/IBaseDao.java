package com.data.access.inter;

/**
 * 表基本操作
 *
 */
public interface IBaseDao {
	// 查询条数
	int count(IExpression filter);
}
