/*
 * Describes one table joined into a query: the data object to join, the join option and an
 * optional filter expression. The two-argument constructor leaves the filter null, so callers of
 * getFilterExpression must allow for no filter. All three parts can be replaced through setters
 * after construction.
 */
package com.data.access.domain;

import com.data.access.inter.IDataObject;
import com.data.access.inter.IExpression;
import com.data.access.option.JoinOptions;

public class JoinObject {
	private IDataObject dataObject;
	private JoinOptions joinOp;
	private IExpression filterExpression;

	public JoinObject(IDataObject dataObject, JoinOptions joinOp) {
		this.dataObject = dataObject;
		this.joinOp = joinOp;
	}

	public JoinObject(IDataObject dataObject, JoinOptions joinOp, IExpression filterExpression) {
		this.dataObject = dataObject;
		this.joinOp = joinOp;
		this.filterExpression = filterExpression;
	}

	public IDataObject getDataObject() {
		return dataObject;
	}

	public void setDataObject(IDataObject dataObject) {
		this.dataObject = dataObject;
	}

	public JoinOptions getJoinOp() {
		return joinOp;
	}

	public void setJoinOp(JoinOptions joinOp) {
		this.joinOp = joinOp;
	}

	public IExpression getFilterExpression() {
		return filterExpression;
	}

	public void setFilterExpression(IExpression filterExpression) {
		this.filterExpression = filterExpression;
	}
}
