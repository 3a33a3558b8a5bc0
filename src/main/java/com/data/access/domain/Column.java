/*
 * Holds the metadata of one table column as read from the database, with plain getters and setters
 * and a labelled toString.
 */
package com.data.access.domain;

/**
 * 数据表的一列：名称、类型、注释、是否可空、是否自增、是否主键、长度、小数位与顺序
 */
public class Column {
	private String name;
	private String typeName;
	private String remark;
	/**
	 * True when the column accepts NULL.
	 */
	private boolean isnull;
	private boolean autoIncrement;
	private boolean primary;
	private int columnSize;
	/**
	 * Digits after the decimal point, for example 2 for the DECIMAL score column of the test
	 * schema.
	 */
	private int decimalDigit;
	/**
	 * The column's 1-based position in its table, so the second column has order 2.
	 */
	private int order;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isIsnull() {
		return isnull;
	}

	public void setIsnull(boolean isnull) {
		this.isnull = isnull;
	}

	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	public void setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public int getColumnSize() {
		return columnSize;
	}

	public void setColumnSize(int columnSize) {
		this.columnSize = columnSize;
	}

	public int getDecimalDigit() {
		return decimalDigit;
	}

	public void setDecimalDigit(int decimalDigit) {
		this.decimalDigit = decimalDigit;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public String toString() {
		// The labels are Chinese. A table's text is expected to contain each column's text, so a
		// change here shows up there as well.
		return new StringBuilder("列名：").append(name).append(" 类型：").append(typeName).append(" 注释：")
				.append(remark).append(" 可空：").append(isnull).append(" 自增：").append(autoIncrement)
				.append(" 主键：").append(primary).append(" 长度：").append(columnSize).append(" 小数位：")
				.append(decimalDigit).append(" 顺序：").append(order).toString();
	}
}
