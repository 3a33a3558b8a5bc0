package com.data.access.option;

/**
 * 自运算操作符，如 age = age + ?
 */
public enum Operators {
	ADD		("+"), //加
	SUBTRACT("-"), //减
	MULTIPLY("*"), //乘
	DIVIDE	("/"); //除
	
	/**
	 * This is the SQL symbol placed between column and value. setSelf with ADD and 5 turns age 1
	 * into 6.
	 */
	private String value;
	private Operators(String value)
	{
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
