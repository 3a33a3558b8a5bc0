/*
 * Groups one expression so it renders inside parentheses, then appends further expressions joined
 * by OR or AND in the order they were added. Rendering passes the same builder and
 * dynamic-expression list into each part, so the parts write their own text and register
 * themselves. The composite has no field or values of its own. Alias calls are accepted but change
 * nothing.
 */
package com.data.access.expression;

import com.data.access.inter.IDataField;
import com.data.access.inter.IExpression;
import com.data.access.parameter.DynamicParamValue;

import java.util.ArrayList;
import java.util.List;

public class CompositeExpression implements IExpression {

	private IExpression currentExpression;
	private String logical;

	private List<IExpression> expressions;
	private List<String> logicals;

	public CompositeExpression(IExpression expression) {
		this.currentExpression = expression;
	}

	@Override
	public IExpression or(IExpression expression) {
		// Both lists are created together on first use and grow in step, so logicals.get(i) is the
		// connector placed before expressions.get(i).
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
	public void parse(StringBuilder expressBuilder, List<IExpression> dynamicExpressions) {
		// Only the first expression is put in parentheses and the appended parts are not, e.g.
		// (a).or(b).and(c) renders as "(a) OR b AND c", so SQL precedence applies to the tail.
		expressBuilder.append("(");
		currentExpression.parse(expressBuilder, dynamicExpressions);
		expressBuilder.append(")");

		if (expressions != null) {
			for (int i = 0; i < expressions.size(); i++) {
				expressBuilder.append(logicals.get(i));
				expressions.get(i).parse(expressBuilder, dynamicExpressions);
			}
		}

	}

	@Override
	public IDataField getDataField() {
		return null;
	}

	@Override
	public DynamicParamValue[] getValues() {
		return null;
	}

	@Override
	public IExpression as(String aliasName) {
		return this;
	}

	@Override
	public IExpression as(String aliasName1, String aliasName2) {
		return this;
	}

	/**
	 * Same as parse, but the parts inside are given table-qualified column names.
	 */
	@Override
	public void parseManyTable(StringBuilder expressBuilder, List<IExpression> dynamicExpressions) {
		expressBuilder.append("(");
		currentExpression.parseManyTable(expressBuilder, dynamicExpressions);
		expressBuilder.append(")");

		if (expressions != null) {
			for (int i = 0; i < expressions.size(); i++) {
				expressBuilder.append(logicals.get(i));
				expressions.get(i).parseManyTable(expressBuilder, dynamicExpressions);
			}
		}
	}
}
