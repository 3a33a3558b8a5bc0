package com.data.access.inter;

/**
 * 值接口，实现属性在实体和DB之间获取&设置值
 * @param <T>
 */
public interface IValue<E, T> {
	// 获取DB值
	T getValue(E entity);

	// 设置DB值
	void setValue(E entity, T value);
}
