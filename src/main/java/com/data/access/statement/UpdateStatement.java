/*
 * Builds the SQL text of an UPDATE on one table from column assignments made through chained set
 * calls and an optional filter expression. Each set variant stores a parameter value per field in
 * a map and appends the field to a list, so build writes the assignments in call order. build then
 * adds a WHERE clause through the expression's parse and passes the expression list and the
 * assignment values to Utils. It wraps the text and values in a SqlStatement.
 */
package com.data.access.statement;

import com.data.access.common.StatementType;
import com.data.access.common.Utils;
import com.data.access.inter.IDataField;
import com.data.access.inter.IDataObject;
import com.data.access.inter.IExpression;
import com.data.access.inter.IParamValue;
import com.data.access.inter.IStatement;
import com.data.access.option.Operators;
import com.data.access.parameter.SelfParamValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateStatement implements IStatement {

	private IDataObject updateDataObject;
	private IExpression filterExpression;
	private Map<IDataField, IParamValue> updateDataFieldMap;
	/**
	 * Keeps call order for build. A field set twice is listed twice while the map holds only its
	 * last value, so that column appears twice in SET, both times with the latest value.
	 */
	private List<IDataField> updateDataFieldList = null;

	public UpdateStatement(IDataObject updateDataObject) {
		this.updateDataObject = updateDataObject;
		updateDataFieldMap = new HashMap<IDataField, IParamValue>();
		updateDataFieldList = new ArrayList<IDataField>();
	}

	public UpdateStatement set(Map<IDataField, Object> updateDataFieldMap) {
		for (Map.Entry<IDataField, Object> entry : updateDataFieldMap.entrySet()) {
			// An IParamValue is stored as given. Any other non-null value is wrapped by the
			// field's dynamic factory with a null first argument, and null becomes the field's
			// null parameter value.
			if (entry.getValue() instanceof IParamValue) {
				this.updateDataFieldMap.put(entry.getKey(), (IParamValue) entry.getValue());
			} else if(entry.getValue() != null) {
				this.updateDataFieldMap.put(entry.getKey(), entry.getKey().newDynamicParamValue(null, entry.getValue()));
			} else {
				this.updateDataFieldMap.put(entry.getKey(), entry.getKey().newNullParamValue());
			}
			updateDataFieldList.add(entry.getKey());
		}
		return this;
	}

	public UpdateStatement set(IDataField updateDataField, Object value) {
		if (value instanceof IParamValue) {
			this.updateDataFieldMap.put(updateDataField, (IParamValue) value);
		} else if(value != null) {
			this.updateDataFieldMap.put(updateDataField, updateDataField.newDynamicParamValue(null, value));
		} else {
			this.updateDataFieldMap.put(updateDataField, updateDataField.newNullParamValue());
		}
		updateDataFieldList.add(updateDataField);
		return this;
	}

	public UpdateStatement set(IDataField... updateDataFields) {
		for(IDataField dataField : updateDataFields) {
			// No value is supplied here; the field builds its parameter through its no-argument
			// dynamic factory.
			updateDataFieldMap.put(dataField, dataField.newDynamicParamValue());
			updateDataFieldList.add(dataField);
		}
		return this;
	}
	
	public UpdateStatement set(List<IDataField> updateDataFields) {
		for(IDataField dataField : updateDataFields) {
			updateDataFieldMap.put(dataField, dataField.newDynamicParamValue());
			updateDataFieldList.add(dataField);
		}
		return this;
	}

	public UpdateStatement setNull(IDataField... updateDataFields) {
		for(IDataField dataField : updateDataFields) {
			updateDataFieldMap.put(dataField, dataField.newNullParamValue());
			updateDataFieldList.add(dataField);
		}
		return this;
	}
	
	public UpdateStatement setNull(List<IDataField> updateDataFields) {
		for(IDataField dataField : updateDataFields) {
			updateDataFieldMap.put(dataField, dataField.newNullParamValue());
			updateDataFieldList.add(dataField);
		}
		return this;
	}

	public UpdateStatement setSelf(IDataField updateDataField, Operators operator) {
		updateDataFieldMap.put(updateDataField, new SelfParamValue(updateDataField, operator));
		updateDataFieldList.add(updateDataField);
		return this;
	}

	public UpdateStatement setSelf(IDataField updateDataField, Operators operator, Object value) {
		// A null value falls back to the two-argument form, so no operand is attached.
		if (value == null) {
			return setSelf(updateDataField, operator);
		}
		Object tempValue = null;
		String asName = null;
		IParamValue paramValue = null;
		// Only the value and alias name are taken from a given IParamValue; the wrapper itself is
		// not stored.
		if (value instanceof IParamValue) {
			paramValue = (IParamValue) value;
			tempValue = paramValue.getValue();
			asName = paramValue.getAliasName();
		} else if (value != null) {
			tempValue = value;
		}
		updateDataFieldMap.put(updateDataField, new SelfParamValue(updateDataField, asName, operator, tempValue));
		updateDataFieldList.add(updateDataField);
		return this;
	}

	public UpdateStatement where(IExpression filterExpression) {
		this.filterExpression = filterExpression;
		return this;
	}

	public UpdateStatement and(IExpression... expressions) {
		// With no filter yet, the first expression becomes the filter and the rest are joined onto
		// it. An empty array with no filter throws ArrayIndexOutOfBoundsException.
		int i = 0;
		if (this.filterExpression == null) {
			this.filterExpression = expressions[i];
			i++;
		}
		while (i < expressions.length) {
			this.filterExpression.and(expressions[i]);
			i++;
		}
		return this;
	}

	public UpdateStatement or(IExpression... expressions) {
		// Same scheme as and. Mixed and/or calls are applied in call order, with no grouping added
		// here.
		int i = 0;
		if (this.filterExpression == null) {
			this.filterExpression = expressions[i];
			i++;
		}
		while (i < expressions.length) {
			this.filterExpression.or(expressions[i]);
			i++;
		}
		return this;
	}

	@Override
	public SqlStatement build() {
		List<IExpression> dynamicExpressions = new ArrayList<IExpression>();
		List<IParamValue> updateDynamicValues = new ArrayList<IParamValue>();
		StringBuilder sb = new StringBuilder();
		sb.append("UPDATE ");
		sb.append(this.updateDataObject.tableName());
		sb.append(" SET ");
		// Suppresses the comma before the first assignment. Fields a then b give "UPDATE t SET
		// a=<holder>,b=<holder>". With no fields the text ends in "SET ".
		boolean isSkip = true;
		boolean isWhere = false;
		IParamValue tempParamValue = null;
		for (IDataField dataField : updateDataFieldList) {
			// Every listed field has a map entry, because each set call writes both collections.
			tempParamValue = this.updateDataFieldMap.get(dataField);
			if (!isSkip) {
				sb.append(",");
			}
			sb.append(dataField.columName());
			sb.append("=");
			sb.append(tempParamValue.toHolderValue());
			// Values are collected in the same order as their placeholders in the SET text.
			updateDynamicValues.add(tempParamValue);
			isSkip = false;
		}
		if (this.filterExpression != null) {
			sb.append(" WHERE ");
			isWhere = true;
			// Appends the condition text to sb and gathers the parsed expressions into
			// dynamicExpressions.
			filterExpression.parse(sb, dynamicExpressions);
		}
		// Runs after the SET values are already in the list, so those values come first.
		Utils.convertExpressionToDynamicValue(updateDynamicValues, dynamicExpressions);
		// isWhere tells SqlStatement whether a filter clause was written.
		return new SqlStatement(sb.toString(), StatementType.UPDATE, updateDynamicValues, isWhere);
	}

}
