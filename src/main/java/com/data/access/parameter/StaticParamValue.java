/*
 * Single fixed value bound to one "?", with no lookup from a parameter map or bean. A null value
 * renders as empty text and binds nothing, so the rendered placeholder count always matches the
 * positions consumed. The four-argument binding delegates to the two-argument one, and any
 * SQLException is wrapped in IllegalStateException because that override declares no checked
 * exception.
 */
package com.data.access.parameter;

import com.data.access.inter.IDataField;
import com.data.access.inter.IParamValue;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

/**
 * 静态参数值类
 * 
 * @param <T>
 */
public class StaticParamValue<T> implements IParamValue {

	private String aliasName;
	private IDataField<T> dataField;	
	private T value;
	
	public StaticParamValue(IDataField<T> dataField,T value)
	{
		this.dataField = dataField;
		this.value = value;
	}
	
	public StaticParamValue(IDataField<T> dataField,String aliasName,T value)
	{
		this.dataField = dataField;
		this.aliasName = aliasName;
		this.value = value;
	}
	
	@Override
	public String getAliasName() {
		return aliasName;
	}

	@Override
	public IDataField<T> getDataField() {
		return dataField;
	}

	@Override
	public T getValue() {
		return value;
	}

	@Override
	public String toHolderValue() {
		if(this.value == null)
			return "";
		return "?";
	}
	
	@Override
	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
		
	}
	
	@Override
	public int setPreparedStatementValue(PreparedStatement preparedStatement, int index, Object parameter, Map<String, Object> parameterMap) {
		
		try
		{
			// Parameter and map are ignored because the value was fixed at construction.
			return setPreparedStatementValue(preparedStatement, index);
		}
		catch (SQLException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean isDynamicValue() {
		return false;
	}

	@Override
	public int setPreparedStatementValue(PreparedStatement preparedStatement, int index) throws SQLException {
		
		if(this.value == null)
			return index;
		dataField.type().setValue(preparedStatement, index, this.value);
		// One value consumes one position, so index 1 returns 2.
		return index + 1;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setValue(Object value) {
		
		this.value = (T)value;
	}

	@Override
	public IParamValue clone() {
		
		return new StaticParamValue<T>(dataField, aliasName, value);
	}
}
