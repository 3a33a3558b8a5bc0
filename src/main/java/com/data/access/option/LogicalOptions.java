package com.data.access.option;

/**
 * 控制查询,更新逻辑符
 * 
 */
public enum LogicalOptions {
	Equal,					// 数据库字段值等于参数值
	NotEqual,				// 数据库字段值不等于参数值
	GreaterThan,			// 数据库字段值大于参数值
	LessThan,				// 数据库字段值小于参数值
	GreaterThanOrEqual,		// 数据库字段值大于等于参数值
	LessThanOrEqual,		// 数据库字段值小于等于参数值
	BetweenAnd,				// 数据库字段值在两个参数值之间
	In,						// 数据库字段值在多个值范围内匹配
	NotIn,					// 数据库字段值不在多个值范围内匹配
	Like,					// 数据库字段值like查询
	NotLike,				// 数据库字段值not like查询
	ISNULL,					// 数据库字段值为NULL
	ISNOTNULL				// 数据库字段值不为NULL
}
