/*
 * Holds a fixed array of values, typically for an in list, that is bound in order with no runtime
 * lookup. toHolderValue writes the placeholder text and setPreparedStatementValue binds one value
 * per element. With a null array, the text is empty and nothing is bound, which keeps text and
 * bindings consistent.
 */
package com.data.access.parameter;

import com.data.access.common.Utils;
import com.data.access.inter.IDataField;
import com.data.access.inter.IParamValue;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

/**
 * 静态多参数值类,通常用于多个值的in查询
 * 
 * 
 */
public class StaticMultiParamValue<T> implements IParamValue {

	private String aliasName;
	private IDataField<T> dataField;	
	private T[] value;
	
	/**
	 * Varargs keeps the caller's array itself when one is passed, not a copy.
	 */
	public StaticMultiParamValue(IDataField<T> dataField,T... value)
	{
		this.dataField = dataField;
		this.value = value;
	}
	
	public StaticMultiParamValue(IDataField<T> dataField,String aliasName,T... value)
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
	public T[] getValue() {
		return value;
	}

	@Override
	public String toHolderValue() {
		if(this.value == null)
			return "";
		
		return Utils.buiderInHolderValues(this.value);
	}
	
	@Override
	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
		
	}
	
	@Override
	public int setPreparedStatementValue(PreparedStatement preparedStatement, int index, Object parameter, Map<String, Object> parameterMap) {
		
		// The parameter and map are ignored. Because this override declares no checked exception,
		// an SQLException is rethrown wrapped in IllegalStateException.
		try
		{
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
		for(T val : this.value)
		{
			dataField.type().setValue(preparedStatement, index, val);
			// Each element takes the next position, for example three values from index 2 return
			// 5.
			index++;
		}
		return index;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setValue(Object value) {
		this.value = (T[])value;
	}

	@Override
	public IParamValue clone() {
		
		// The clone shares the same values array as this instance.
		return new StaticMultiParamValue<T>(dataField, aliasName, value);
	}
}
