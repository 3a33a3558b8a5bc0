package com.data.access.inter;

/**
 * 将相关对象生成为DB类型值
 * 
 *
 */
public interface IObjectValue {
	/**
	 * 根据entity生成DB类型值
	 * 
	 * @return
	 */
	Object getObject(Object entity);
}
