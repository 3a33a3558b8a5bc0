package com.data.access.inter;

import com.data.access.statement.SqlStatement;

import java.util.List;
import java.util.Map;

/**
 * 数据库对象接口
 */

@SuppressWarnings("rawtypes")
public interface IDataObject<E> {
	/**
	 * 获取关联的表名
	 * 
	 * @return
	 */
	String tableName();

	/**
	 * 获取主键字段
	 * 
	 * @return
	 */
	<T> IDataField<T> primaryField();

	/**
	 * 实体属性的名称-数据列对象的映射
	 * 
	 * @return
	 */
	IDataField[] dataFields();

	// 获取MateObject Class
	Class<E> getMetaObjectClass();

	/*
	 * pojo:纯java实体（POJO）不继承任何类或任何接口，更不要有任何注解
	 */
	Object newDataEntity();

	/**
	 * 实体属性(entity property)与实体 属性关联的数据项(data field)之间的映射表.
	 */
	Map<String, IDataField> getDataFieldMap();

	/**
	 * 获取动态字段以及对应的数据项
	 * 
	 * @param entity
	 * @return
	 */
	List<IDataField> getDynamicDataFields(E entity);

	/**
	 * 获取动态的Where过滤条件
	 * 
	 * @param entity
	 * @return
	 */
	IExpression getDynamicFilter(E entity);

	/**
	 * count聚合函数的SQL语句.
	 */
	SqlStatement getCountSqlStatement();

	/**
	 * 插入数据的SQL语句.
	 */
	SqlStatement getInsertSqlStatement();

	/**
	 * 更新数据的SQL语句.
	 */
	SqlStatement getUpdateSqlStatement();

	/**
	 * 根据ID列表来更新数据的SQL语句.
	 */
	SqlStatement getUpdateByIdsSqlStatement();

	/**
	 * 删除数据的SQL语句.
	 */
	SqlStatement getDeleteSqlStatement();

	/**
	 * 根据ID列表来删除数据的SQL语句.
	 */
	SqlStatement getDeleteByIdsSqlStatement();

	/**
	 * 根据ID来获取单条数据记录的SQL语句.
	 */
	SqlStatement getSelectSqlStatement();

	/**
	 * 根据ID列表来获取记录列表的SQL语句.
	 */
	SqlStatement getSelectByIdsSqlStatement();

	/**
	 * 获取基本的Select对象
	 */
	SqlStatement getBaseSelect();

	/**
	 * 获取基本的Update对象
	 */
	SqlStatement getBaseUpdate();

	/**
	 * 获取基本的Delete对象
	 */
	SqlStatement getBaseDelete();

	/**
	 * Reads the primary key from the entity through primaryField.
	 */
	Object getPrimaryKeyValue(E value);

	/**
	 * Writes idValue into the entity's primary key, for example after an auto-increment insert.
	 */
	void setPrimaryKeyValue(E value, Object idValue);

	/*
	 * 实体属性名称：值
	 */
	E mapToObject(Map<String, Object> map);
}
