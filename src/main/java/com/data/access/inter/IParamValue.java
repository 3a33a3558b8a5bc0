/*
 * A SQL placeholder tied to a data field that holds a value, an alias and a dynamic flag, and
 * writes itself into a PreparedStatement from a given index.
 */
package com.data.access.inter;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

/**
 * 属性值占位符接口
 * 
 *
 */
public interface IParamValue {
	/**
	 * 是否为运行时动态值
	 * 
	 * @return
	 */
	public boolean isDynamicValue();

	/**
	 * 占位符的别名
	 */
	public String getAliasName();

	/**
	 * 对应的数据抽象
	 * 
	 * @return
	 */
	IDataField getDataField();

	// 获取值
	public Object getValue();

	// 设置值
	public void setValue(Object value);

	/**
	 * 产生占位名称
	 * 
	 * @return
	 */
	String toHolderValue();

	// 设置名称
	void setAliasName(String aliasName);

	/**
	 * Besides the statement and start index, this overload gets the entity and a name-to-value
	 * params map; both overloads return an int.
	 */
	int setPreparedStatementValue(PreparedStatement preparedSatement, int index, Object entity,
			Map<String, Object> params) throws SQLException;

	int setPreparedStatementValue(PreparedStatement preparedSatement, int index) throws SQLException;

	IParamValue clone();
}
