/*
 * Holds a table's metadata: its name, a local display name, the primary key column and the list of
 * all columns, each filled through setters. toString renders the name, then the primary key, then
 * each column on its own line, separated by CommonConst.newLine. The display name is not part of
 * that output.
 */
package com.data.access.domain;

import com.data.access.common.CommonConst;

import java.util.List;

public class Table {
	private String tableName;
	/**
	 * 本地另外一个名字 
	 */
	private String tableDisplayName;

	private Column primary;
	private List<Column> columns;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Column getPrimary() {
		return primary;
	}

	public void setPrimary(Column primary) {
		this.primary = primary;
	}

	public List<Column> getColumns() {
		return columns;
	}

	public void setColumns(List<Column> columns) {
		this.columns = columns;
	}

	public String getTableDisplayName() {
		return tableDisplayName;
	}

	public void setTableDisplayName(String tableDisplayName) {
		this.tableDisplayName = tableDisplayName;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(new StringBuilder("表名：").append(tableName).append(CommonConst.newLine).toString());
		sb.append(new StringBuilder("主键：").append(primary).append(CommonConst.newLine).toString());

		sb.append(new StringBuilder("---------所有列---------").append(CommonConst.newLine).toString());
		// Walks the columns in list order, so the columns must be set before toString is called.
		for (Column col : columns) {
			sb.append(new StringBuilder(col.toString()).append(CommonConst.newLine).toString());
		}

		return sb.toString();
	}

}
