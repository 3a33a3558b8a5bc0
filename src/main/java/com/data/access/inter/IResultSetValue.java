package com.data.access.inter;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 将ResultSet 生成为值
 * 
 *
 */
public interface IResultSetValue<T> {
	/**
	 * 获取值
	 * 
	 * @return
	 */
	T getValue(ResultSet resultSet, int columnIndex) throws SQLException;
}
