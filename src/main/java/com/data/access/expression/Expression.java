/*
 * Models one condition on a data field that can chain further conditions with AND or OR. parse
 * writes the column name and the operator text from LogicalOperators, then records itself in the
 * dynamic-expression list. It then renders each chained expression in the order it was added.
 * parseManyTable does the same with the table-qualified column name. As a result, the list
 * receives expressions in the same order their text appears.
 */
package com.data.access.expression;

import com.data.access.core.LogicalOperators;
import com.data.access.inter.IDataField;
import com.data.access.inter.IExpression;
import com.data.access.inter.IParamValue;
import com.data.access.option.LogicalOptions;
import com.data.access.parameter.DynamicParamValue;

import java.util.ArrayList;
import java.util.List;

public class Expression implements IExpression {

	private IDataField<?> dataField;
	private LogicalOptions logicalOptions;
	private IParamValue[] values;

	private List<IExpression> expressions;
	private List<String> logicals;

	/**
	 * Uses a single dynamic parameter created by the field as the only value; the next constructor
	 * does the same but passes an alias name.
	 */
	public Expression(IDataField<?> dataField, LogicalOptions logicalOptions) {
		this.dataField = dataField;
		this.logicalOptions = logicalOptions;

		// 动态参数 
		this.values = new DynamicParamValue[]{dataField.newDynamicParamValue()};
	}
	
	public Expression(IDataField<?> dataField, LogicalOptions logicalOptions,String aliasName) {
		this.dataField = dataField;
		this.logicalOptions = logicalOptions;
		this.values = new DynamicParamValue[]{dataField.newDynamicParamValue(aliasName)};
	}

	/**
	 * Uses the caller's values as given, instead of a dynamic parameter created by the field.
	 */
	public Expression(IDataField<?> dataField, LogicalOptions logicalOptions, IParamValue... values) {
		this.dataField = dataField;
		this.logicalOptions = logicalOptions;
		this.values = values;
	}

	@Override
	public IExpression or(IExpression expression)
	{
		if (expressions == null) {
			expressions = new ArrayList<IExpression>();
			logicals = new ArrayList<String>();
		}
		logicals.add(" OR ");
		expressions.add(expression);
		return this;
	}

	@Override
	public IExpression and(IExpression expression) {
		if (expressions == null) {
			expressions = new ArrayList<IExpression>();
			logicals = new ArrayList<String>();
		}
		logicals.add(" AND ");
		expressions.add(expression);
		return this;
	}

	@Override
	public  IDataField<?> getDataField() {
		return dataField;
	}

	@Override
	public IParamValue[] getValues() {
		return values;
	}

	@Override
	public IExpression as(String aliasName) {
		// Needs values to hold at least one entry; the alias goes on the first value.
		values[0].setAliasName(aliasName);
		return this;
	}

	@Override
	public IExpression as(String aliasName1,String aliasName2) {
		values[0].setAliasName(aliasName1);
		// The second alias is applied only when a second value exists; otherwise it is dropped.
		if( values.length > 1 )
		{
			values[1].setAliasName(aliasName2);
		}
		return this;
	}

	@Override
	public void parse( StringBuilder expressBuilder ,List<IExpression> dynamicExpressions ) {
		expressBuilder.append(dataField.columName() + LogicalOperators.getLogicalString(logicalOptions, values));
		 
		// Registered after its own text and before its chained expressions, so for a.and(b).or(c)
		// the list gets a, b, c, matching the text order "a AND b OR c".
		dynamicExpressions.add(this);

		if (expressions != null) {
			for (int i = 0; i < expressions.size(); i++) {
				expressBuilder.append(logicals.get(i));
				expressions.get(i).parse(expressBuilder,dynamicExpressions);
			}
		}
	}

	@Override
	public void parseManyTable( StringBuilder expressBuilder, List<IExpression> dynamicExpressions)
	{
		expressBuilder.append(dataField.fullColumnName() + LogicalOperators.getLogicalString(logicalOptions, values));

		dynamicExpressions.add(this);

		if (expressions != null) {
			for (int i = 0; i < expressions.size(); i++) {
				expressBuilder.append(logicals.get(i));
				expressions.get(i).parseManyTable(expressBuilder, dynamicExpressions);
			}
		}
	}
}
