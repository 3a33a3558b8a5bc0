/*
 * Dynamic parameter whose SQL fragment applies an operator to its own column, rendered as "column
 * operator ?". It inherits all value lookup and binding from DynamicParamValue and only changes
 * the rendered text.
 */
package com.data.access.parameter;

import com.data.access.inter.IDataField;
import com.data.access.inter.IParamValue;
import com.data.access.option.Operators;

/**
 * 自主参数值类
 * 
 * @param <T>
 */
public class SelfParamValue<T> extends DynamicParamValue<T>{
	
	private Operators operator;
	
	public SelfParamValue(IDataField<T> dataField,Operators operator)
	{
		super(dataField);
		this.operator = operator;
	}
	
	public SelfParamValue(IDataField<T> dataField,Operators operator,T value)
	{
		// The alias is set to "" rather than null, so a dynamic lookup would use "" as the map key
		// instead of the field name.
		super(dataField,"",value);
		this.operator = operator;
	}
	
	public SelfParamValue(IDataField<T> dataField,String aliasName,Operators operator,T value)
	{
		super(dataField,aliasName,value);
		this.operator = operator;
	}

	@Override
	public String toHolderValue() {
		
		// The column name and operator text come first, and the trailing "?" is filled by the
		// inherited binding.
		return String.format("%s %s %s", getDataField().columName(),operator.getValue(),"?");
	}

	@Override
	public IParamValue clone() {
		
		return new SelfParamValue<T>(dataField, aliasName, operator, value);
	}
}
