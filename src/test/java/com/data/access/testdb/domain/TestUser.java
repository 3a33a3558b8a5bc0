// Written by CodeGenerator (com.data.access.generator) from src/test/resources/test_schema.sql.
package com.data.access.testdb.domain;

import java.sql.Date;
import java.sql.Timestamp;
import java.math.BigDecimal;



/**
 * Serializable row of t_test_user; properties are wrappers so null can mean unset, which
 * TestUserDataObject relies on when choosing dynamic fields and filters, and age stays null for a
 * user inserted without one.
 */
public class TestUser implements java.io.Serializable{

	/**
	 * Fixed so serialized instances stay compatible when the class is recompiled.
	 */
	private static final long serialVersionUID = -1082101859L;

	/**
	*编号
	*/
	private Long id;
	/**
	*姓名 全名
	*/
	private String name;
	/**
	*年龄
	*/
	private Integer age;
	/**
	*分数
	*/
	private BigDecimal score;
	/**
	 * java.sql.Date and Timestamp are the types mapToObject casts birthday and createTime to.
	 */
	private Date birthday;
	private Timestamp createTime;
	private String remark;


	/**
	*设置编号
	*/
	public void setId(Long id) {
		this.id = id;
	}
	/**
	*获取编号
	*/
	public Long getId() {
		return this.id;
	}
	/**
	*设置姓名 全名
	*/
	public void setName(String name) {
		this.name = name;
	}
	/**
	*获取姓名 全名
	*/
	public String getName() {
		return this.name;
	}
	/**
	*设置年龄
	*/
	public void setAge(Integer age) {
		this.age = age;
	}
	/**
	*获取年龄
	*/
	public Integer getAge() {
		return this.age;
	}
	/**
	*设置分数
	*/
	public void setScore(BigDecimal score) {
		this.score = score;
	}
	/**
	*获取分数
	*/
	public BigDecimal getScore() {
		return this.score;
	}
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}
	public Date getBirthday() {
		return this.birthday;
	}
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
	public Timestamp getCreateTime() {
		return this.createTime;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRemark() {
		return this.remark;
	}
}
