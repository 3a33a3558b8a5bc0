package com.data.access.inter;

import com.data.access.common.FieldType;
import com.data.access.core.OrderDataField;
import com.data.access.parameter.DynamicMultiParamValue;
import com.data.access.parameter.DynamicParamValue;
import com.data.access.parameter.NullParamValue;
import com.data.access.parameter.StaticMultiParamValue;
import com.data.access.parameter.StaticParamValue;

/**
 * 数据项接口
 *
 * @param <T>
 */
public interface IDataField<T> {
	/**
	 * 列名
	 * 
	 * @return
	 */
	String columName();

	/**
	 * 属性名
	 * 
	 * @return
	 */
	String fieldName();

	/**
	 * 包含列表名的列名
	 * 
	 * @return
	 */
	String fullColumnName();

	/**
	 * 属性类型
	 * 
	 * @return
	 */
	FieldType<T> type();

	/**
	 * 是否主键
	 * 
	 * @return
	 */
	boolean primary();

	/**
	 * 是否主键自增
	 * 
	 * @return
	 */
	boolean isAutoIncrement();

	/**
	 * The data object that owns this field.
	 */
	IDataObject dataObject();

	/**
	 * 获取当前DataField在entity的值
	 * 
	 * @param entity
	 * @return
	 */
	Object getMetaObjectValue(Object entity);

	/**
	 * 设置当前DataField在entity的值
	 * 
	 * @param entity
	 * @param value
	 */
	void setMetaObjectValue(Object entity, T value);

	/**
	 * 新建动态占位符，绑定属性
	 * 
	 * @return
	 */
	DynamicParamValue<T> newDynamicParamValue();

	/**
	 * 新建动态占位符，名称为newName
	 * 
	 * @param newName
	 * @return
	 */
	DynamicParamValue<T> newDynamicParamValue(String newName);

	/**
	 * 新建动态占位符，值为value
	 * 
	 * @param newName
	 * @param value
	 * @return
	 */

	DynamicParamValue<T> newDynamicParamValue(String newName, T value);

	/**
	 * 新建一组动态占位符，绑定属性
	 * 
	 * @return
	 */
	DynamicMultiParamValue<T> newDynamicMultiParamValue();

	/**
	 * 新建一组动态占位符，名称为newName
	 * 
	 * @param newName
	 * @return
	 */
	DynamicMultiParamValue<T> newDynamicMultiParamValue(String newName);

	/**
	 * 新建一组动态占位符，值为values
	 * 
	 * @param newName
	 * @param values
	 * @return
	 */
	DynamicMultiParamValue<T> newDynamicMultiParamValue(String newName, T... values);

	/**
	 * 新建静态占位符，值为value
	 * 
	 * @param value
	 * @return
	 */
	StaticParamValue<T> newStaticParamValue(T value);

	/**
	 * Creates a static placeholder named newName that holds value.
	 */
	StaticParamValue<T> newStaticParamValue(String newName, T value);

	/**
	 * 
	 * 新建一组静态占位符，值为value
	 * 
	 * @param value
	 * @return
	 */
	StaticMultiParamValue<T> newStaticMultiParamValue(T... value);

	/**
	 * 
	 * 新建一组静态占位符，值为value
	 * 
	 * @param newName
	 * @param value
	 * @return
	 */
	StaticMultiParamValue<T> newStaticMultiParamValue(String newName, T... value);

	/**
	 * Null占位符
	 * 
	 * @return
	 */
	NullParamValue newNullParamValue();

	/**
	 * 产生一个用于排序的数据项,升序排列asc
	 * 
	 * @return
	 */
	OrderDataField asc();

	/**
	 * 产生一个用于排序的数据项,降序排列desc
	 * 
	 * @return
	 */
	OrderDataField desc();

	/**
	 * 产生一个新的数据项，alias为别名
	 * 
	 * @param alias
	 * @return
	 */
	IDataField<T> as(String alias);

	/**
	 * 数量查询，将使用dataField的别名，若dataField没有别名则使用alias，若alias为空则不使用别名
	 * 
	 * @param alias
	 * @return
	 */
	IDataField<Long> count(String alias);

	/**
	 * 求和，将使用dataField的别名，若dataField没有别名则使用alias，若alias为空则不使用别名
	 * 
	 * @param alias
	 * @return
	 */
	IDataField<T> sum(String alias);

	/**
	 * 求最大值，将使用dataField的别名，若dataField没有别名则使用alias，若alias为空则不使用别名
	 * 
	 * @param alias
	 * @return
	 */
	IDataField<T> max(String alias);

	/**
	 * 求最小值，将使用dataField的别名，若dataField没有别名则使用alias，若alias为空则不使用别名
	 * 
	 * @param alias
	 * @return
	 */
	IDataField<T> min(String alias);

	/**
	 * 求平均值，将使用dataField的别名，若dataField没有别名则使用alias，若alias为空则不使用别名
	 * 
	 * @param alias
	 * @return
	 */
	IDataField<T> avg(String alias);

	/**
	 * 等于表达式
	 * 
	 * @return
	 */
	IExpression eq();

	/**
	 * 不等于表达式
	 * 
	 * @return
	 */
	IExpression notEq();

	/**
	 * 大于表达式
	 * 
	 * @return
	 */
	IExpression gt();

	/**
	 * 小于表达式
	 * 
	 * @return
	 */
	IExpression lt();

	/**
	 * 大于等于表达式
	 * 
	 * @return
	 */
	IExpression gtOrEq();

	/**
	 * 小于等于表达式
	 * 
	 * @return
	 */
	IExpression ltOrEq();

	/**
	 * between and 表达式
	 * 
	 * @return
	 */
	IExpression betweenAnd();

	/**
	 * in 表达式
	 * 
	 * @return
	 */
	IExpression in();

	/**
	 * not in 表达式
	 * 
	 * @return
	 */
	IExpression notIn();

	/**
	 * like 表达式
	 * 
	 * @return
	 */
	IExpression like();

	/**
	 * Builds a not like expression.
	 */
	IExpression notLike();

	/**
	 * is null 表达式
	 * 
	 * @return
	 */
	IExpression isNull();

	/**
	 * is not null 表达式
	 * 
	 * @return
	 */
	IExpression isNotNull();

	// 生成 field = paramValue 表达式
	IExpression eq(IParamValue newName);

	// 生成 field <> paramValue 表达式
	IExpression notEq(IParamValue newName);

	// 生成 field > paramValue 表达式
	IExpression gt(IParamValue newName);

	// 生成 field < paramValue 表达式
	IExpression lt(IParamValue newName);

	// 生成 field >= paramValue 表达式
	IExpression gtOrEq(IParamValue newName);

	// 生成 field <= paramValue 表达式
	IExpression ltOrEq(IParamValue newName);

	// 生成 field between paramValue and paramValue 表达式
	IExpression betweenAnd(IParamValue newName, IParamValue newName2);

	// 生成 field in paramValue...表达式
	IExpression in(IParamValue... newName);

	// 生成 field not in paramValue...表达式
	IExpression notIn(IParamValue... newName);

	// 生成 field like paramValue 表达式
	IExpression like(IParamValue newName);

	/**
	 * Builds a field not like paramValue expression.
	 */
	IExpression notLike(IParamValue newName);

	/**
	 * Builds a field = value expression, where value is given directly instead of as an
	 * IParamValue.
	 */
	IExpression eq(T newName);

	IExpression notEq(T newName);

	IExpression gt(T newName);

	IExpression lt(T newName);

	IExpression gtOrEq(T newName);

	IExpression ltOrEq(T newName);

	/**
	 * Builds a between expression with newName as the lower bound and newName2 as the upper bound.
	 */
	IExpression betweenAnd(T newName, T newName2);

	IExpression in(T... values);

	IExpression notIn(T... values);

	IExpression like(T newName);

	IExpression notLike(T newName);

	/**
	 * The *Value variants also take a direct value. They differ from the overloads above only in
	 * name.
	 */
	IExpression eqValue(T newName);

	IExpression notEqValue(T newName);

	IExpression gtValue(T newName);

	IExpression ltValue(T newName);

	IExpression gtOrEqValue(T newName);

	IExpression ltOrEqValue(T newName);

	IExpression betweenAndValue(T newName, T newName2);

	IExpression inValue(T... values);

	IExpression notInValue(T... values);

	IExpression likeValue(T newName);

	IExpression notLikeValue(T newName);

	/**
	 * The *Field variants compare this field with another data field instead of with a value.
	 */
	IExpression eqField(IDataField dataFiled);

	IExpression notEqField(IDataField dataFiled);

	IExpression gtField(IDataField dataFiled);

	IExpression ltField(IDataField dataFiled);

	IExpression gtOrEqField(IDataField dataFiled);

	IExpression ltOrEqField(IDataField dataFiled);
}
