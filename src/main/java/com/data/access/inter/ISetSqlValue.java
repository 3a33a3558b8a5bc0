package com.data.access.inter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 向PreparedStatement设置值
 * 
 *
 */
public interface ISetSqlValue<T> {
	// 设置sql占位符值
	void setValue(PreparedStatement preparedSatement, int index, T value) throws SQLException;
}
