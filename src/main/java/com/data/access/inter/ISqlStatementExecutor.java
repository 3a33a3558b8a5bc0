/*
 * Runs SqlStatement objects and raw SQL strings against an IConnectionProxy rather than a bare
 * Connection. Methods come in pairs: the unsuffixed form takes one param object, plus a
 * name-to-value params map for the SqlStatement methods, while the form ending in 2 takes
 * positional varargs instead. Results come back as an int, a single value cast to the caller's
 * type, an entity of a given class, a String-keyed map, or lists of entities or maps, and batch
 * forms return int arrays.
 */
package com.data.access.inter;

import com.data.access.domain.ExecuteStatement;
import com.data.access.statement.SqlStatement;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 数据操作执行器
 */

public interface ISqlStatementExecutor {
	/**
	 * Every SqlStatement method here without the 2 suffix takes this same param object and params
	 * map pair.
	 */
	int executeUpdate(IConnectionProxy connection, SqlStatement statement, Object param, Map<String, Object> params)
			throws SQLException;

	/**
	 * 执行SQL批处理语句
	 */
	int[] executeBatchUpdate(IConnectionProxy connection, SqlStatement... statements) throws SQLException;

	/**
	 * 执行SQL批处理语句
	 */
	int[] executeBatchUpdate(IConnectionProxy connection, ExecuteStatement... statements) throws SQLException;

	/**
	 * 批量执行SQL语句
	 * 
	 * @param statement
	 * @param paramList
	 * @return
	 * @throws SQLException
	 */
	int[] executeBatchUpdate(IConnectionProxy connection, SqlStatement statement, List paramList) throws SQLException;

	/**
	 * Returns an int; executeQueryValue returns a generic T that the caller's assignment fixes,
	 * and executeQueryEntity builds an instance of entityClass.
	 */
	int executeQueryIntValue(IConnectionProxy connection, SqlStatement statement, Object param,
			Map<String, Object> params) throws SQLException;

	<T> T executeQueryValue(IConnectionProxy connection, SqlStatement statement, Object param, Map<String, Object> params)
			throws SQLException;

	<T> T executeQueryEntity(IConnectionProxy connection, SqlStatement statement, Object param,
			Map<String, Object> params, Class<T> entityClass) throws SQLException;

	/**
	 * Returns one result as a String-keyed map; executeQueryMaps is its list form.
	 */
	Map<String, Object> executeQueryMap(IConnectionProxy connection, SqlStatement statement, Object param,
			Map<String, Object> params) throws SQLException;

	/**
	 * List counterpart of executeQueryMap, as executeQueryEntityList is to executeQueryEntity.
	 */
	List<Map<String, Object>> executeQueryMaps(IConnectionProxy connection, SqlStatement statement, Object param,
			Map<String, Object> params) throws SQLException;

	<T> List<T> executeQueryEntityList(IConnectionProxy connection, SqlStatement statement, Object param,
			Map<String, Object> params, Class<T> entityClass) throws SQLException;

	/**
	 * Takes positional values in place of the param object and map; calling with none passes an
	 * empty array.
	 */
	int executeUpdate2(IConnectionProxy connection, SqlStatement statement, Object... params) throws SQLException;

	/**
	 * Positional form of executeQueryIntValue; in the entity variants entityClass comes before
	 * params because a varargs parameter must be last.
	 */
	int executeQueryIntValue2(IConnectionProxy connection, SqlStatement statement, Object... params) throws SQLException;

	<T> T executeQueryValue2(IConnectionProxy connection, SqlStatement statement, Object... params) throws SQLException;

	<T> T executeQueryEntity2(IConnectionProxy connection, SqlStatement statement, Class<T> entityClass, Object... params)
			throws SQLException;

	<T> List<T> executeQueryEntityList2(IConnectionProxy connection, SqlStatement statement, Class<T> entityClass,
			Object... params) throws SQLException;

	/**
	 * Positional counterpart of executeQueryMap.
	 */
	Map<String, Object> executeQueryMap2(IConnectionProxy connection, SqlStatement statement, Object... params)
			throws SQLException;

	/**
	 * Positional counterpart of executeQueryMaps.
	 */
	List<Map<String, Object>> executeQueryMaps2(IConnectionProxy connection, SqlStatement statement, Object... params)
			throws SQLException;

	/********************************************************
	 * 根据SQL来获取单个对象
	 * 
	 * @param sql
	 * @param param
	 * @param entityClass
	 * @return
	 */
	<T> T selectObject(IConnectionProxy connection, final String sql, final Object param, final Class<T> entityClass)
			throws SQLException; 

	/********************************************************
	 * 根据SQL来获取对象列表
	 * 
	 * @param sql
	 * @param param
	 * @param entityClass
	 * @return
	 */
	<T> List<T> selectObjectList(IConnectionProxy connection, final String sql, final Object param,
			final Class<T> entityClass) throws SQLException;

	/********************************************************
	 * 根据SQL来获取单个Map
	 * 
	 * @param sql
	 * @param param
	 * @return
	 */
	Map<String, Object> selectMap(IConnectionProxy connection, final String sql, final Object param)
			throws SQLException;

	/********************************************************
	 * 根据SQL来获取Map列表
	 * 
	 * @param sql
	 * @param param
	 * @return
	 */
	List<Map<String, Object>> selectMapList(IConnectionProxy connection, final String sql, final Object param)
			throws SQLException;

	/**
	 * Runs a raw SQL string rather than a SqlStatement and takes one param object with no params
	 * map, like the selectObject, selectObjectList, selectMap and selectMapList methods above.
	 */
	int update(IConnectionProxy connection, String sql, Object param) throws SQLException;

	/*
	 *******************************************<br/>
	 * 根据SQL来获取单个对象<br/>
	 * 
	 * @param connection
	 *            数据库链接对象
	 * @param sql
	 *            查询的SQL
	 * @param entityClass
	 *            映射的对象类
	 * @param params
	 *            SQL参数
	 * @return
	 */
	<T> T selectObject2(IConnectionProxy connection, final String sql, final Class<T> entityClass,
			final Object... params) throws SQLException;

	/**
	 * *******************************************<br/>
	 * 根据SQL来获取对象列表<br/>
	 * 
	 * @param connection
	 *            数据库链接对象
	 * @param sql
	 *            查询的SQL
	 * @param entityClass
	 *            映射的对象类
	 * @param params
	 *            SQL参数
	 * @return
	 */
	<T> List<T> selectObjectList2(IConnectionProxy connection, final String sql, final Class<T> entityClass,
			final Object... params) throws SQLException;

	/**
	 * *******************************************<br/>
	 * 根据SQL来获取单个Map<br/>
	 * 
	 * @param connection
	 *            数据库链接对象
	 * @param sql
	 *            查询的SQL
	 * @param params
	 *            SQL参数
	 * @return
	 * @throws java.sql.SQLException
	 */
	Map<String, Object> selectMap2(IConnectionProxy connection, final String sql, final Object... params)
			throws SQLException;

	/**
	 * *******************************************<br/>
	 * 根据SQL来获取Map列表<br/>
	 * 
	 * @param connection
	 *            数据库链接对象
	 * @param sql
	 *            查询的SQL
	 * @param params
	 *            SQL参数
	 * @return
	 * @throws java.sql.SQLException
	 */
	List<Map<String, Object>> selectMapList2(IConnectionProxy connection, final String sql, final Object... params)
			throws SQLException;

	/**
	 * Varargs counterpart of update, pairing with it as selectObject2 pairs with selectObject.
	 */
	int update2(IConnectionProxy connection, String sql, Object... params) throws SQLException;

}
