/*
 * Binds a list of values into consecutive placeholders, such as the members of an in list. Values
 * are either given up front or, when none are stored, looked up at bind time from a parameter map
 * or a bean. toHolderValue writes the placeholder text, and a setPreparedStatementValue overload
 * then binds one value per element. The index it returns is the first free position for the next
 * parameter.
 */
package com.data.access.parameter;

import com.data.access.common.Utils;
import com.data.access.inter.IDataField;
import com.data.access.inter.IParamValue;

import java.lang.reflect.Array;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 动态多参数值类,通常用于多个值的in查询
 * 
 * 
 */
public class DynamicMultiParamValue<T> implements IParamValue {

	private String aliasName;
	private IDataField<T> dataField;	
	/**
	 * Null means the values are resolved at bind time rather than fixed.
	 */
	private T[] value;
	
	public DynamicMultiParamValue(IDataField<T> dataField)
	{
		this.dataField = dataField;
	}
	
	public DynamicMultiParamValue(IDataField<T> dataField,String aliasName)
	{
		this.aliasName = aliasName;
		this.dataField = dataField;
	}
	
	public DynamicMultiParamValue(IDataField<T> dataField,String aliasName,T... value)
	{
		this.aliasName = aliasName;
		this.dataField = dataField;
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
		// With no stored values, the literal token %s is returned instead of a placeholder list.
		if(this.value == null)
			return "%s";
		
		return Utils.buiderInHolderValues(this.value);
	}

	@SuppressWarnings("unchecked")
	@Override
	public int setPreparedStatementValue(PreparedStatement preparedStatement, int index, Object parameter,
			Map<String, Object> parameterMap) throws SQLException {
		
		T[] vals = value;
		if(vals == null)
		{
			// The alias, when set, replaces the field name as the lookup key in the map.
			String currentFiledName = dataField.fieldName();
			if(aliasName != null)
			{
				currentFiledName = aliasName;
			}
			Object obj = null;
			// Map entries take precedence over the bean; the bean is read only when the key is
			// absent from the map.
			if(parameterMap != null && parameterMap.containsKey(currentFiledName))
			{
				obj = parameterMap.get(currentFiledName);
			}
			else if(parameter != null)
			{
				obj = dataField.getMetaObjectValue(parameter);
			}
			if(obj != null)
			{
				// A List is bound here directly while vals stays null, so the array loop below
				// does not bind it a second time; an object that is neither a List nor an array
				// binds nothing.
				if(obj instanceof List)
				{
					List<T> lvals = (List<T>)obj;
					
					for(T val : lvals)
					{
						dataField.type().setValue(preparedStatement, index, val);
						index++;
					}
				}
				else if(obj.getClass().isArray())
				{
					vals = (T[])obj;
				}
			}
		}
		
		if(vals != null)
		{
			for(T val : vals)
			{
				dataField.type().setValue(preparedStatement, index, val);
				index++;
			}
			// Returns the next free index; for example, starting at 3 with two values gives 5.
			return index;
		}
		
		return index;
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
		
		// Uses only the stored array, advancing one position per element.
		for(T val : this.value)
		{
			dataField.type().setValue(preparedStatement, index, val);
			index++;
		}
		return index;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setValue(Object value) {
		
		if(value instanceof List)
		{
			List<T> lvals = (List<T>)value;
			// Builds the array with the field's Java type so its runtime type matches T, rather
			// than an Object[].
			this.value = (T[])Array.newInstance(dataField.type().getJavaType(), lvals.size());
			for(int i = 0; i < lvals.size(); i++)
			{
				this.value[i] = lvals.get(i);
			}
		}
		else
			this.value = (T[])value;
	}

	@Override
	public IParamValue clone() {
		
		// Passing the array through the varargs constructor means the clone shares the same array.
		return new DynamicMultiParamValue<T>(dataField, aliasName, value);
	}
}
