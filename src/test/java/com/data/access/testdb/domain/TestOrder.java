// Written by CodeGenerator (com.data.access.generator) from src/test/resources/test_schema.sql.
package com.data.access.testdb.domain;



import java.math.BigDecimal;



/**
 * Serializable row of t_test_order; every property is a nullable wrapper, and null means unset to
 * the dynamic field and filter builders in TestOrderDataObject.
 */
public class TestOrder implements java.io.Serializable{

	/**
	 * Fixed so serialized instances stay compatible when the class is recompiled.
	 */
	private static final long serialVersionUID = 809008572L;

	private Long orderId;
	private Long userId;
	private BigDecimal amount;


	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
	public Long getOrderId() {
		return this.orderId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public Long getUserId() {
		return this.userId;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	public BigDecimal getAmount() {
		return this.amount;
	}
}
