/*
 * Static entry point that sends each entity operation to the BaseDao registered for the entity's
 * class. When an EntitySaveEvent is also registered for that class, it passes the event the
 * affected data. Both registries are static maps keyed by exact class, so register must run before
 * any operation on a class. Update and delete paths keep a fixed order: first load or store the
 * rows as they were, then run the DAO write, then fire update or delete on the event. Inserts only
 * fire add, after the write. Map-based overloads turn the map into an entity with mapToObject, so
 * the callback receives entity objects.
 */
package com.data.access.core;

import com.data.access.common.ReflectUtil;
import com.data.access.domain.DataPage;
import com.data.access.inter.IDataField;
import com.data.access.inter.IExpression;
import com.data.access.transaction.TransactionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量插入批量修改等方法如果启用了事件回调，会造成大量的数据读取开销，谨慎使用
 */
public class EntityContainer {
    /**
     * Every thread shares this map. Lookups use entity.getClass() or the class passed in, so an
     * entry for a superclass does not cover its subclasses. A missing entry gives a null dao, and
     * the first call on it throws a NullPointerException.
     */
    public static Map<Class<?>, BaseDao> objectContainer = new HashMap<Class<?>, BaseDao>();
    /**
     * An entry here is optional per class. When the lookup returns null, an operation skips all
     * callback work and the extra reads that go with it.
     */
    static Map<Class<?>, EntitySaveEvent> entitySaveCallBackMap = new HashMap<Class<?>, EntitySaveEvent>();

    /**
     * 开启一个事务，直到commit或者rollback
     */
    public static void beginTransaction() {
        TransactionManager.beginTransaction();
    }

    /**
     * 提交事务
     */
    public static void commitTransaction() {
        TransactionManager.commit();
    }

    /**
     * 事务回滚
     */
    public static void rollBackTransaction() {
        TransactionManager.rollback();
    }

    /**
     * 注册数据实体对应数据库操作的BaseDao 任何实体对象进行数据库操作都要进行注册，否则会报错
     * 
     * @param objectClass
     * @param objectDao
     */
    public static void register(Class<?> objectClass, BaseDao objectDao) {
        // Registering the same class again replaces the earlier DAO.
        objectContainer.put(objectClass, objectDao);
    }

    /**
     * 添加一个实体保存回调
     * 
     * @param clazz
     * @param saveEvent
     */
    public static void addSaveEvent(Class<?> clazz, EntitySaveEvent saveEvent) {
        // Only one event is kept per class, so a later call replaces the earlier one.
        entitySaveCallBackMap.put(clazz, saveEvent);
    }

    /**
     * 插入一条数据实体对象到数据库
     * 
     * @param entity
     * @return
     */
    public static int insert(Object entity) {
        // The callback runs only after the DAO insert returns, so if the insert throws, add is
        // never called.
        int retVal = objectContainer.get(entity.getClass()).insert(entity);
        EntitySaveEvent saveEnvent = entitySaveCallBackMap.get(entity.getClass());
        if (saveEnvent != null) {
            saveEnvent.add(Arrays.asList(entity));
        }
        return retVal;
    }

    /**
     * 插入一条Map集合对象到数据库
     * 
     * @param entityMap
     * @return
     */
    public static int insert(Class<?> clzss, Map<String, Object> entityMap) {
        int retVal = objectContainer.get(clzss).insert(entityMap);
        EntitySaveEvent saveEnvent = entitySaveCallBackMap.get(clzss);
        if (saveEnvent != null) {
            // The callback gets an entity built from the map, not the map itself.
            saveEnvent.add(Arrays.asList(objectContainer.get(clzss).getDataObject().mapToObject(entityMap)));
        }
        return retVal;
    }

    /**
     * 插入一条数据实体对象到数据库，数据值为null的属性不会被插入到数据库
     * 
     * @param entity
     * @return
     */
    public static int insertSelective(Object entity) {
        int retVal = objectContainer.get(entity.getClass()).insertSelective(entity);
        EntitySaveEvent saveEnvent = entitySaveCallBackMap.get(entity.getClass());
        if (saveEnvent != null) {
            saveEnvent.add(Arrays.asList(entity));
        }
        return retVal;
    }

    /**
     * 插入一条Map集合对象到数据库，数据值为null的属性不会被插入到数据库
     * 
     * @param entityMap
     * @return
     */
    public static int insertSelective(Class<?> clzss, Map<String, Object> entityMap) {
        int retVal = objectContainer.get(clzss).insertSelective(entityMap);
        EntitySaveEvent saveEnvent = entitySaveCallBackMap.get(clzss);
        if (saveEnvent != null) {
            saveEnvent.add(Arrays.asList(objectContainer.get(clzss).getDataObject().mapToObject(entityMap)));
        }
        return retVal;
    }

    /**
     * 批量插入一组数据实体对象到数据库，数据值为null的属性不会被插入到数据库
     * 
     * @param entityMaps
     * @return
     */
    public static int batchInsertSelective(Class<?> clzss, List<Map<String, Object>> entityMaps) {
        int[] rows = objectContainer.get(clzss).batchInsertSelectiveByMap(entityMaps);
        EntitySaveEvent saveEnvent = entitySaveCallBackMap.get(clzss);
        if (saveEnvent != null) {
            List<Object> addList = new ArrayList<Object>();
            for (Map<String, Object> map : entityMaps) {
                // This costs one mapToObject per map, so a batch of n maps builds n entities for a
                // single add call.
                addList.add(objectContainer.get(clzss).getDataObject().mapToObject(map));
            }
            saveEnvent.add(addList);
        }
        // Returns the length of the batch result array, not the sum of the values it holds.
        return rows.length;
    }

    /**
     * 
     * 批量修改数据实体对象到一组数据库实体对象
     * 
     * @param clzss
     * @param entityMaps
     *            每一个Map特定要包含实体对象的主键属性
     * @return
     */
    public static int batchUpdateSelective(Class<?> clzss, List<Map<String, Object>> entityMaps) {
        BaseDao dao = objectContainer.get(clzss);
        EntitySaveEvent saveEnvent = entitySaveCallBackMap.get(clzss);
        List<Object> updateList = null;
        if (saveEnvent != null) {
            updateList = new ArrayList<Object>();
            List<Object> entityIdList = new ArrayList<Object>();
            Object entity = null;
            // Each map is converted only to read its primary key and to give the callback
            // entities. The DAO below still receives the raw maps.
            for (Map<String, Object> map : entityMaps) {
                entity = dao.getDataObject().mapToObject(map);
                entityIdList.add(dao.getDataObject().getPrimaryKeyValue(entity));
                updateList.add(entity);
            }
            // The originals must be loaded before the batch update runs, or the event would read
            // rows that have already changed.
            saveEnvent.loadUpdateOrgObjectList(dao, entityIdList);
        }
        int[] rows = dao.batchUpdateByMap(entityMaps);
        if (saveEnvent != null) {
            saveEnvent.update(updateList);
        }
        return rows.length;
    }

    /**
     * 根据主键删除数据实体对象
     * 
     * @param id
     * @return
     */
    public static int deleteById(Class<?> clzss, Object id) {
        BaseDao dao = objectContainer.get(clzss);
        EntitySaveEvent saveEnvent = entitySaveCallBackMap.get(clzss);
        if (saveEnvent != null) {
            // Loaded before deleteById so the row still exists to be read.
            saveEnvent.loadDeleteOrgObjectList(dao, Arrays.asList(id));
        }
        int retVal = dao.deleteById(id);
        if (saveEnvent != null) {
            // The delete callback receives primary keys, not entities.
            saveEnvent.delete(Arrays.asList(id));
        }

        return retVal;
    }

    /**
     * 根据主键值集合删除数据实体对象
     * 
     * @param ids
     * @return
     */
    public static int deleteByIds(Class<?> clzss, List<Object> ids) {
        BaseDao dao = objectContainer.get(clzss);
        EntitySaveEvent saveEnvent = entitySaveCallBackMap.get(clzss);
        if (saveEnvent != null)
            saveEnvent.loadDeleteOrgObjectList(dao, ids);
        int retVal = dao.deleteByIds(ids);
        if (saveEnvent != null) {
            saveEnvent.delete(ids);
        }
        return retVal;
    }

    /**
     * 根据数据实体对象删除一个或者多个数据实体
     * 
     * @param entity
     * @return
     */
    public static int delete(Object entity) {
        BaseDao dao = objectContainer.get(entity.getClass());
        EntitySaveEvent saveEnvent = entitySaveCallBackMap.get(entity.getClass());
        // The entity acts as a query filter; every field is selected, so the callback's stored
        // originals carry the whole rows.
        List<Object> deleteObjects = dao.selectList(entity, dao.getDataObject().dataFields());
        // If the filter matches nothing, this returns 0 without issuing the delete. The select
        // runs even when no callback is registered.
        if (deleteObjects == null || deleteObjects.size() == 0)
            return 0;
        List<Object> ids = null;

        if (saveEnvent != null) {
            ids = new ArrayList<Object>();
            for (Object obj : deleteObjects) {
                ids.add(dao.getDataObject().getPrimaryKeyValue(obj));
            }
            // Stores the rows already selected instead of reading them again by id. It does so
            // whether or not the event's delete-loading flag is on.
            saveEnvent.setDeleteOrgObjectList(deleteObjects);
        }

        int retVal = dao.delete(entity);

        if (saveEnvent != null) {
            saveEnvent.delete(ids);
        }
        return retVal;

    }

    /**
     * 删除所有数据实体数据
     * 
     * @return
     */
    public static int deleteAll(Class<?> clzss) {
        BaseDao dao = objectContainer.get(clzss);
        EntitySaveEvent saveEnvent = entitySaveCallBackMap.get(clzss);
        IExpression filter = null;
        // A null filter selects every row of the table, whether or not a callback is registered.
        // An empty table returns 0 before deleteAll runs.
        List<Object> deleteObjects = dao.selectList(filter);
        if (deleteObjects == null || deleteObjects.size() == 0)
            return 0;

        List<Object> ids = null;
        if (saveEnvent != null) {
            ids = new ArrayList<Object>();
            for (Object obj : deleteObjects) {
                ids.add(dao.getDataObject().getPrimaryKeyValue(obj));
            }
            saveEnvent.setDeleteOrgObjectList(deleteObjects);
        }

        int retVal = dao.deleteAll();

        if (saveEnvent != null) {
            saveEnvent.delete(ids);
        }

        return retVal;
    }

    /**
     * 根据主键更新数据实体记录
     * 
     * @param entity
     * @return
     */
    public static int update(Object entity) {
        BaseDao dao = objectContainer.get(entity.getClass());
        EntitySaveEvent saveEnvent = entitySaveCallBackMap.get(entity.getClass());
        if (saveEnvent != null) {
            // Only the primary key is read here, so the entity must have its key set for the
            // originals to be found.
            Object id = dao.getDataObject().getPrimaryKeyValue(entity);
            saveEnvent.loadUpdateOrgObjectList(dao, Arrays.asList(id));
        }

        int retVal = dao.updateById(entity);

        if (saveEnvent != null) {
            // The callback receives the caller's entity as it was passed, not a fresh read of the
            // row.
            saveEnvent.update(Arrays.asList(entity));
        }
        return retVal;
    }

    /**
     * 根据Map集合主键更新数据实体记录
     * 
     * @param entityMap
     * @return
     */
    public static int update(Class<?> clzss, Map<String, Object> entityMap) {
        BaseDao dao = objectContainer.get(clzss);
        EntitySaveEvent saveEnvent = entitySaveCallBackMap.get(clzss);
        Object orgObj = null;
        if (saveEnvent != null) {
            // The map is converted to extract the primary key. orgObj therefore holds the new
            // values from the map, and it is what the callback's update receives.
            orgObj = dao.getDataObject().mapToObject(entityMap);
            saveEnvent.loadUpdateOrgObjectList(dao, Arrays.asList(dao.getDataObject().getPrimaryKeyValue(orgObj)));
        }

        int retVal = objectContainer.get(clzss).updateById(entityMap);

        if (saveEnvent != null) {
            saveEnvent.update(Arrays.asList(orgObj));
        }
        return retVal;
    }

    /**
     * 根据属性值 更新非空数据实体记录
     * 
     * @param entity
     * @return
     */
    public static int updateSelective(Object entity) {
        BaseDao dao = objectContainer.get(entity.getClass());
        EntitySaveEvent saveEnvent = entitySaveCallBackMap.get(entity.getClass());
        if (saveEnvent != null) {
            Object id = dao.getDataObject().getPrimaryKeyValue(entity);
            saveEnvent.loadUpdateOrgObjectList(dao, Arrays.asList(id));
        }
        int retVal = objectContainer.get(entity.getClass()).updateSelectiveById(entity);
        if (saveEnvent != null) {
            saveEnvent.update(Arrays.asList(entity));
        }
        return retVal;
    }

    /**
     * 根据Map集合 更新非空数据实体记录
     * 
     * @param entityMap
     * @return
     */
    public static int updateSelective(Class<?> clzss, Map<String, Object> entityMap) {
        BaseDao dao = objectContainer.get(clzss);
        EntitySaveEvent saveEnvent = entitySaveCallBackMap.get(clzss);
        Object orgObj = null;
        if (saveEnvent != null) {
            orgObj = dao.getDataObject().mapToObject(entityMap);
            Object id = dao.getDataObject().getPrimaryKeyValue(orgObj);
            saveEnvent.loadUpdateOrgObjectList(dao, Arrays.asList(id));
        }

        int retVal = dao.updateSelectiveById(entityMap);

        if (saveEnvent != null) {
            saveEnvent.update(Arrays.asList(orgObj));
        }
        return retVal;
    }

    /**
     * 根据查询实体记录 更新非空数据实体记录 可以更新非主键数据
     * 
     * @param updateEntity
     *            更新实体
     * 
     * @param filterEntity
     *            查询实体
     * 
     * @return
     */
    public static int updateSelective(Object updateEntity, Object filterEntity) {
        BaseDao dao = objectContainer.get(updateEntity.getClass());
        EntitySaveEvent saveEnvent = entitySaveCallBackMap.get(updateEntity.getClass());
        List orgList = null;
        List updates = null;
        Object newObj = null;
        int retVal = -1;
        // With a callback, the filtered update becomes one update per row by primary key, so the
        // callback learns exactly which rows changed. Without a callback, a single filtered
        // updateSelective runs.
        if (saveEnvent != null) {
            orgList = dao.selectList(filterEntity);
            if (orgList == null || orgList.isEmpty()) {
                // When no rows match, this returns 0 and no update is issued.
                return 0;
            }

            // The rows read here are stored as the originals directly, regardless of the event's
            // update-loading flag.
            saveEnvent.setUpdateOrgObjectList(orgList);

            updates = new ArrayList<>();

            // For example, three matching rows with ids 1, 2 and 3 produce three fresh entities
            // that hold only those ids.
            for (Object old : orgList) {
                newObj = dao.getDataObject().newDataEntity();
                dao.getDataObject().setPrimaryKeyValue(newObj, dao.getDataObject().getPrimaryKeyValue(old));
                updates.add(newObj);
            }

            // ReflectUtil.batchSetValues copies updateEntity's values onto each fresh entity, so
            // each one carries its key plus the new values.
            ReflectUtil.batchSetValues(updates, updateEntity);

            int[] rows = dao.batchUpdateSelectiveById(updates);

            // retVal here is the length of the batch result array, not a sum of affected counts.
            retVal = rows.length;

        } else {
            retVal = dao.updateSelective(updateEntity, filterEntity);
        }

        if (saveEnvent != null) {
            saveEnvent.update(updates);
        }

        return retVal;
    }

    /**
     * 根据查询实体记录 更新非空数据实体记录 可以更新非主键数据
     * 
     * @param updateMap
     *            更新数据Map集合
     * 
     * @param filterEntity
     *            查询实体，作为更新的条件，请确保该实体必须为注册在框架里实体类对象
     * 
     * @return
     */
    public static int updateSelective(Map<String, Object> updateMap, Object filterEntity) {
        // filterEntity's class picks the DAO that converts the map, so filterEntity must belong to
        // a registered class. The converted entity then decides the DAO used in the delegate call.
        Object updateEntity = objectContainer.get(filterEntity.getClass()).getDataObject().mapToObject(updateMap);
        return updateSelective(updateEntity, filterEntity);

    }

    /**
     * 根据主键更新数据实体记录 可以设置空值的数据库字段值
     * 
     * @param updateEntity
     * @param updateNullFields
     * @return
     */
    public static int updateSelective(Object updateEntity, IDataField... updateNullFields) {
        BaseDao dao = objectContainer.get(updateEntity.getClass());
        EntitySaveEvent saveEnvent = entitySaveCallBackMap.get(updateEntity.getClass());
        if (saveEnvent != null) {
            Object id = dao.getDataObject().getPrimaryKeyValue(updateEntity);
            saveEnvent.loadUpdateOrgObjectList(dao, Arrays.asList(id));
        }

        int retVal = objectContainer.get(updateEntity.getClass()).updateSelectiveById(updateEntity, updateNullFields);

        if (saveEnvent != null) {
            // After the write, each field named in updateNullFields is set to null on the caller's
            // own entity, so the callback sees the row as written. The caller's object stays
            // changed after the method returns.
            for (IDataField df : updateNullFields) {
                ReflectUtil.seter(updateEntity, df.fieldName(), null);
            }
            saveEnvent.update(Arrays.asList(updateEntity));
        }

        return retVal;
    }

    /**
     * 根据主键更新数据实体记录 可以设置空值的数据库字段值
     * 
     * @param updateMap
     * @param updateNullFields
     * @return
     */
    public static int updateSelective(Class<?> clzss, Map<String, Object> updateMap, IDataField... updateNullFields) {
        BaseDao dao = objectContainer.get(clzss);
        EntitySaveEvent saveEnvent = entitySaveCallBackMap.get(clzss);
        Object orgObj = null;
        if (saveEnvent != null) {
            orgObj = dao.getDataObject().mapToObject(updateMap);
            Object id = dao.getDataObject().getPrimaryKeyValue(orgObj);
            saveEnvent.loadUpdateOrgObjectList(dao, Arrays.asList(id));
        }

        int retVal = objectContainer.get(clzss).updateSelectiveById(updateMap, updateNullFields);

        if (saveEnvent != null) {
            saveEnvent.update(Arrays.asList(orgObj));
        }

        return retVal;
    }

    /**
     * 根据主键值集合更新数据实体集合
     * 
     * @param updateEntity
     * @param ids
     * @return 受影响记录数
     */

    public static int updateSelectiveByIds(Object updateEntity, List<Object> ids) {
        BaseDao dao = objectContainer.get(updateEntity.getClass());
        EntitySaveEvent saveEnvent = entitySaveCallBackMap.get(updateEntity.getClass());

        Object newObj = null;
        int retVal = -1;

        if (saveEnvent != null) {
            saveEnvent.loadUpdateOrgObjectList(dao, ids);
        }

        // Unlike updateByIds, these per-id entities are built even without a callback, because the
        // DAO call itself needs them.
        List updates = new ArrayList<>();

        // An empty ids list sends an empty batch list.
        for (Object id : ids) {
            newObj = dao.getDataObject().newDataEntity();
            dao.getDataObject().setPrimaryKeyValue(newObj, id);
            updates.add(newObj);
        }

        ReflectUtil.batchSetValues(updates, updateEntity);

        int[] rows = dao.batchUpdateSelectiveById(updates);

        retVal = rows.length;

        if (saveEnvent != null) {
            saveEnvent.update(updates);
        }

        return retVal;
    }

    /**
     * 根据主键值集合更新数据实体集合,可以将所有字段都设置为空值
     * 
     * @param entity
     * @param ids
     * @return
     */
    public static int updateByIds(Object entity, List<Object> ids) {
        BaseDao dao = objectContainer.get(entity.getClass());
        EntitySaveEvent saveEnvent = entitySaveCallBackMap.get(entity.getClass());
        if (saveEnvent != null) {
            saveEnvent.loadUpdateOrgObjectList(dao, ids);
        }

        // The DAO gets the entity and the id list directly. The per-id copies below exist only for
        // the callback.
        int retVal = dao.updateByIds(entity, ids);

        if (saveEnvent != null) {
            List updates = new ArrayList<>();
            Object newObj = null;

            for (Object id : ids) {
                newObj = dao.getDataObject().newDataEntity();
                dao.getDataObject().setPrimaryKeyValue(newObj, id);
                updates.add(newObj);
            }

            ReflectUtil.batchSetValues(updates, entity);

            saveEnvent.update(updates);

            return retVal;
        }

        return retVal;
    }

    /**
     * 根据主键值集合和Map集合更新数据实体集合
     * 
     * @param clzss
     * @param entityMap
     * @param ids
     * @return
     */
    public static int updateByIds(Class<?> clzss, Map<String, Object> entityMap, List<Object> ids) {
        Object updateObj = objectContainer.get(clzss).getDataObject().mapToObject(entityMap);
        // This delegates to updateSelectiveByIds, not to updateByIds(Object, List), so the map
        // takes the selective per-id path.
        return updateSelectiveByIds(updateObj, ids);
    }

    public static DataPage<?> getDataPage(Class<?> clzss,
            IExpression filter,
            OrderDataField orderField,
            int pageIndex,
            int pageSize,
            Map<String, Object> paramsObj,
            IDataField... selectFields) {
        // Forwards to the registered DAO with null as the argument after pageSize. Reads involve
        // no callback.
        return objectContainer.get(clzss).getDataPage(filter, orderField, pageIndex, pageSize, null, paramsObj,
                selectFields);
    }

}
