/*
 * Parameter that always binds SQL NULL to a single "?", using the field type's JDBC type code.
 * Both binding overloads ignore any values passed in and advance the index by one. Alias and value
 * setters are no-ops, so getValue and getAliasName stay null. isDynamicValue reports false, and a
 * clone keeps only the field.
 */
package com.data.access.parameter;

import com.data.access.inter.IDataField;
import com.data.access.inter.IParamValue;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

/**
 * null值参数类
 */
public class NullParamValue implements IParamValue {
	
	private IDataField dataField;
	
	public NullParamValue(IDataField dataField)
	{
		this.dataField = dataField;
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
		
		return "?";
	}
	
	@Override
	public void setAliasName(String aliasName) {
	}
	
	@Override
	public int setPreparedStatementValue(PreparedStatement preparedStatement, int index, Object parameter, Map<String, Object> parameterMap) throws SQLException {
		
		// The parameter and map are ignored; the field is used only for its JDBC type.
		preparedStatement.setNull(index, dataField.type().getJdbcType());
		return index + 1;
	}

	@Override
	public boolean isDynamicValue() {
		return false;
	}

	@Override
	public int setPreparedStatementValue(PreparedStatement preparedStatement, int index) throws SQLException {
		
		preparedStatement.setNull(index, dataField.type().getJdbcType());
		return index + 1;
	}

	@Override
	public void setValue(Object value) {
		
	}

	@Override
	public IParamValue clone() {
		
		return new  NullParamValue(dataField);
	}
}
