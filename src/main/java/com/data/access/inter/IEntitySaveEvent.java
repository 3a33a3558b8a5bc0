package com.data.access.inter;

import java.util.List;

/**
 * 实体保存事件接口，可以实现这个接口，在其中实现对实体的增、删、改 事件，如果在实体保存过程中有子实体需要保存，需要在实现类中的相关方法中直接对子实体进行保存
 * 
 */
public interface IEntitySaveEvent {
	/**
	 * 实体保存处理事件
	 * 
	 * @param entities
	 */
	void add(List<?> entities);

	/**
	 * 实体修改处理事件
	 * 
	 * @param entities
	 */
	void update(List<?> entities);

	/**
	 * 实体删除处理事件
	 * 
	 * @param entities
	 */
	void delete(List<Object> entities);
}
