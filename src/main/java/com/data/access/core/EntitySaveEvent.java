/*
 * Base class for per-class save callbacks. EntityContainer gives it the rows as they stood before
 * an update or delete, and the class keeps them per thread. EntityContainer then calls add, update
 * or delete, which subclasses implement. The two constructor flags decide whether the load methods
 * query by id at all, and whether getUpdateList and getDeleteList return anything. The set methods
 * store lists regardless of the flags.
 */
package com.data.access.core;

import com.data.access.inter.IEntitySaveEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class EntitySaveEvent implements IEntitySaveEvent {
    static final String update = "update";
    static final String delete = "delete";
    /**
     * Each thread has its own map, so operations on different threads do not see each other's
     * originals. Each put replaces the list that the previous operation on this thread left under
     * the same key.
     */
    ThreadLocal<Map<String, List<Object>>> dataMap = new ThreadLocal<Map<String, List<Object>>>();
    boolean updateIsLoadingOrgObject = false;
    boolean deleteIsLoadingOrgObject = false;

    public EntitySaveEvent(boolean _updateIsLoadingOrgObject, boolean _deleteIsLoadingOrgObject) {
        this.updateIsLoadingOrgObject = _updateIsLoadingOrgObject;
        this.deleteIsLoadingOrgObject = _deleteIsLoadingOrgObject;
    }

    /**
     * 由框架调用,无须用户手动调用,加载修改前的数据
     * 
     * @param baseDao
     * @param entityIdList
     */
    public void loadUpdateOrgObjectList(BaseDao baseDao, List<Object> entityIdList) {
        // With the flag off, no query runs and nothing is stored, and getUpdateList returns null.
        if (!this.updateIsLoadingOrgObject) {
            return;
        }
        Map<String, List<Object>> map = this.dataMap.get();
        if (map == null) {
            map = new HashMap<String, List<Object>>();
            this.dataMap.set(map);
        }
        // One extra query per call, which reads every row of the given ids.
        List orgList = baseDao.selectListByIds(entityIdList);
        map.put(update, orgList);
    }

    /**
     * 由框架调用,无须用户手动调用,加载被删除的数据
     * 
     * @param baseDao
     * @param entityIdList
     */
    public void loadDeleteOrgObjectList(BaseDao baseDao, List<Object> entityIdList) {

        if (!this.deleteIsLoadingOrgObject) {
            return;
        }

        Map<String, List<Object>> map = this.dataMap.get();
        if (map == null) {
            map = new HashMap<String, List<Object>>();
            this.dataMap.set(map);
        }
        List orgList = baseDao.selectListByIds(entityIdList);
        map.put(delete, orgList);
    }

    /**
     * 由框架调用,无需用户手动调用
     */
    public void setUpdateOrgObjectList(List<Object> updateList) {
        Map<String, List<Object>> map = this.dataMap.get();
        if (map == null) {
            map = new HashMap<String, List<Object>>();
            this.dataMap.set(map);
        }
        map.put(update, updateList);
    }

    /**
     * 由框架调用,无需用户手动调用
     */
    public void setDeleteOrgObjectList(List<Object> deleteList) {
        Map<String, List<Object>> map = this.dataMap.get();
        if (map == null) {
            map = new HashMap<String, List<Object>>();
            this.dataMap.set(map);
        }
        map.put(delete, deleteList);
    }

    public List<Object> getUpdateList() {
        if (!this.updateIsLoadingOrgObject) {
            return null;
        }
        // This assumes a load or set call has already created this thread's map. Otherwise
        // dataMap.get() is null and this line throws a NullPointerException.
        return this.dataMap.get().get(update);
    }

    public List<Object> getDeleteList() {
        if (!this.deleteIsLoadingOrgObject) {
            return null;
        }
        return this.dataMap.get().get(delete);
    }

    @Override
    public abstract void add(List<?> updateData);

    @Override
    public abstract void update(List<?> updateData);

    /**
     * Receives primary key values, not entities. When the deleted rows were loaded, they are
     * available from getDeleteList.
     */
    @Override
    public abstract void delete(List<Object> dataKeys);

}
