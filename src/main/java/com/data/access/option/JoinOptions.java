/*
 * Join kinds, each carrying the SQL keyword text, with surrounding spaces, that is placed between
 * two tables.
 */
package com.data.access.option;

/**
 * 联查操作符
 */
public enum JoinOptions {
	INNER	(" Inner Join "), //内联
	LEFT	(" Left Join "),  //左联
	RIGHT	(" Right Join "), //右联
	CROSS	(" Cross Join ");//交联
	
	/**
	 * Keyword text with a leading and trailing space, so it can be concatenated between table
	 * names without extra spacing.
	 */
	private String value;
	private JoinOptions(String value)
	{
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
