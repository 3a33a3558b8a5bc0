/*
 * Single-value parameter that is written as one "?" and filled at bind time. A value stored on the
 * object is used first. Otherwise the value is taken from a parameter map under the alias or field
 * name, or read from a bean. A null result is bound as SQL NULL, so each call consumes exactly one
 * position. Fields are protected so the operator subclass can reuse them.
 */
package com.data.access.parameter;

import com.data.access.inter.IDataField;
import com.data.access.inter.IParamValue;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

/**
 * 动态参数值类
 * 
 * @param <T>
 */
public class DynamicParamValue<T> implements IParamValue {
	
	protected String aliasName;
	protected IDataField<T> dataField;	
	/**
	 * Null means the value is resolved per call from the map or bean.
	 */
	protected T value;
	
	public DynamicParamValue(IDataField<T> dataField)
	{
		this.dataField = dataField;
	}
	
	public DynamicParamValue(IDataField<T> dataField,String aliasName)
	{
		this.aliasName = aliasName;
		this.dataField = dataField;
	}
	
	public DynamicParamValue(IDataField<T> dataField,String aliasName,T value)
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
		return "?";
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public int setPreparedStatementValue(PreparedStatement preparedStatement,int index,Object parameter,Map<String,Object> parameterMap) throws SQLException {
		
		T val = this.value;
		if(val == null)
		{
			String currentFiledName = dataField.fieldName();
			// A non-null alias, including the empty string, becomes the map key in place of the
			// field name.
			if(aliasName != null)
			{
				currentFiledName = aliasName;
			}
			
			// The map wins over the bean; a key present with a null value still yields null and
			// does not fall back to the bean.
			if(parameterMap != null && parameterMap.containsKey(currentFiledName))
			{
				val = (T)parameterMap.get(currentFiledName);
			}
			else if(parameter != null)
			{
				val = (T)dataField.getMetaObjectValue(parameter);
			}
		}
		
		if(val == null)
		{
			// The field type's JDBC type code is passed along with the SQL NULL.
			preparedStatement.setNull(index, dataField.type().getJdbcType());
		}
		else
		{
			dataField.type().setValue(preparedStatement, index, val);
		}
		
		// Always one position, whether or not a value was found: index 4 returns 5.
		return index + 1;
	}
	
	@Override
	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}
	
	@Override
	public boolean isDynamicValue() {
		return true;
	}

	@Override
	public int setPreparedStatementValue(PreparedStatement preparedStatement,int index) throws SQLException {
		
		// Binds only the stored value; no map or bean lookup happens here.
		if(value == null)
		{
			preparedStatement.setNull(index, dataField.type().getJdbcType());
		}
		else
		{
			dataField.type().setValue(preparedStatement, index, value);
		}
		return index + 1;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setValue(Object value) {
		
		this.value = (T)value;
	}

	@Override
	public IParamValue clone() {
		
		return new DynamicParamValue<T>(dataField, aliasName, value);
	}
}
