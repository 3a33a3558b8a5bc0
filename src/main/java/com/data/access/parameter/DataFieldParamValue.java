/*
 * Parameter that renders a reference to another column instead of a bound value, so a field can be
 * compared with a second field. Its placeholder text is the value field's "table.column", and both
 * binding methods return the index unchanged because the SQL contains no "?" for it. Alias, value
 * and setters are inert.
 */
package com.data.access.parameter;

import com.data.access.inter.IDataField;
import com.data.access.inter.IParamValue;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

public class DataFieldParamValue implements IParamValue {
	
	private IDataField dataField;
	/**
	 * Column whose table and name are written into the SQL text; dataField is the column being
	 * compared.
	 */
	private IDataField valueField;
	
	public DataFieldParamValue(IDataField dataField,IDataField valueField)
	{
		this.dataField = dataField;
		this.valueField = valueField;
	}
	
	@Override
	public String getAliasName() {
		
		return null;
	}

	@Override
	public IDataField getDataField() {
		
		return dataField;
	}

	@Override
	public Object getValue() {
		
		return null;
	}

	@Override
	public String toHolderValue() {
		
		// For example, a value field on table "orders" with column "user_id" renders as
		// orders.user_id.
		return String.format("%s.%s", valueField.dataObject().tableName() , valueField.columName());
	}

	@Override
	public void setAliasName(String aliasName) {
	}

	@Override
	public int setPreparedStatementValue(PreparedStatement preparedStatement, int index, Object parameter, Map<String, Object> parameterMap) throws SQLException {
		return index;
	}

	@Override
	public boolean isDynamicValue() {
		
		return false;
	}

	@Override
	public int setPreparedStatementValue(PreparedStatement preparedStatement, int index) throws SQLException {
		return index;
	}

	@Override
	public void setValue(Object value) {
		
	}

	@Override
	public IParamValue clone() {
		
		return new DataFieldParamValue(dataField, valueField);
	}

}
