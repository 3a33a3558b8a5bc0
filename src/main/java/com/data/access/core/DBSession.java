package com.data.access.core;

import com.data.access.domain.ExecuteStatement;
import com.data.access.inter.IConnectionProxy;
import com.data.access.inter.ISqlStatementExecutor;
import com.data.access.statement.SqlStatement;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Thin facade binding one connection proxy to one executor; every query and update runs through
 * that proxy, so its auto-commit mode decides transaction scope.
 */
public class DBSession {
	IConnectionProxy connectionProxy;
	ISqlStatementExecutor executor ;
	
	public DBSession(IConnectionProxy connProxy,ISqlStatementExecutor executor){
		this.connectionProxy = connProxy;
		this.executor=executor;
	}
	
	/**
	 * 返回查询SQL中第一行,第一列的值转换Integer类型
	 * @param statement SQL语句定义
	 * @return 返回第一行第一列结构 转换为 Integer值.
	 */
	public int selectInteger(SqlStatement statement) throws SQLException{
		return executor.executeQueryIntValue(connectionProxy,statement, null, null);
	}
	
	/**
	 * 返回查询SQL中第一行,第一列的值转换Integer类型
	 * @param statement SQL语句定义
	 * @param parameter SQL语句参数,可设置null
	 * @return 返回第一行第一列结构 转换为 Integer值.
	 */
	public int selectInteger(SqlStatement statement,Object parameter) throws SQLException{
		// A null parameter falls back to the no-parameter form; a Map is treated as the addition
		// parameter, not the main parameter object.
		if(parameter==null){
			return selectInteger(statement);
		}else if(parameter instanceof Map){
			// The Map goes in as additionParameter with parameter null, so Map keys are never read
			// as entity properties here.
			return selectInteger(statement,null,(Map<String,Object>)parameter);
		}else {
	    return executor.executeQueryIntValue(connectionProxy, statement, parameter, null);
		}
	}
	
	/**
	 * 返回查询SQL中第一行,第一列的值转换Integer类型
	 * @param statement SQL语句定义
	 * @param parameter SQL语句参数,可设置null
	 * @param additionParameter SQL语句附加参数,可设置null
	 * @return 返回第一行第一列结构 转换为 Integer值.
	 */
	public int selectInteger(SqlStatement statement,Object parameter,Map<String,Object> additionParameter) throws SQLException{
		return executor.executeQueryIntValue(connectionProxy, statement, parameter, additionParameter);
	}
	
	/**
	 * 返回查询SQL中第一行,第一列的值转换Integer类型
	 * @param statement SQL语句定义
	 * @param params SQL语句中设置?的位置对应的参数集
	 * @return 返回第一行第一列结构 转换为 Integer值.
	 */
	public int selectInteger2(SqlStatement statement,Object... params) throws SQLException{
		return executor.executeQueryIntValue2(connectionProxy, statement, params);
	}
	
	/**
	 * 返回查询SQL中第一行,第一列的值为Object类型
	 * @param statement SQL语句定义
	 * @return 返回第一行第一列结构 Object.
	 */
	public <T> T selectValue(SqlStatement statement) throws SQLException{
		return executor.executeQueryValue(connectionProxy,statement, null, null);
	}
	
	/**
	 * 返回查询SQL中第一行,第一列的值为Object类型
	 * @param statement SQL语句定义
	 * @param parameter SQL语句参数,可设置null
	 * @return 返回第一行第一列结构 Object.
	 */
	public <T> T selectValue(SqlStatement statement,Object parameter) throws SQLException{
		// Same dispatch as selectInteger: null drops the parameter, a Map becomes the addition
		// parameter, anything else is the main parameter.
		if(parameter==null){
			return selectValue(statement);
		}else if(parameter instanceof Map){
			return (T)selectValue(statement,null,(Map<String,Object>)parameter);
		}else {
		return executor.executeQueryValue(connectionProxy, statement, parameter, null);
		}
	}
	
	/**
	 * 返回查询SQL中第一行,第一列的值为Object类型
	 * @param statement SQL语句定义
	 * @param parameter SQL语句参数,可设置null
	 * @param additionParameter SQL语句附加参数,可设置null
	 * @return 返回第一行第一列结构 Object.
	 */
	public <T> T selectValue(SqlStatement statement,Object parameter,Map<String,Object> additionParameter) throws SQLException{
		return executor.executeQueryValue(connectionProxy, statement, parameter, additionParameter);
	}
	
	/**
	 * 通用查询,自动Map属性字段名与数据库字段名转换,返回与Map的key匹配的对象字段的值(即返回实体类型为Object)
	 * @param statement SQL语句定义
	 * @return 实体类型的对象(如:User对象),返回类型为Object 
	 */
	public <T> T selectEntity(SqlStatement statement) throws SQLException{
		return executor.executeQueryEntity(connectionProxy,statement, null, null,null);
	}
	
	/**
	 * 通用查询,自动Map属性字段名与数据库字段名转换,返回与Map的key匹配的对象字段的值
	 * @param statement SQL语句定义
	 * @param clazz 返回自定义实体类型(如:User),若设置为null,返回类型为Object
	 * @return 自定义实体类型的对象(如:User),若设置为null,返回类型为Object 
	 */
	public <T> T selectEntity(SqlStatement statement,Class<T> clazz) throws SQLException{
		return executor.executeQueryEntity(connectionProxy,statement, null, null, clazz);
	}
	
	/**
	 * 通用查询,自动Map属性字段名与数据库字段名转换,返回与Map的key匹配的对象字段的值
	 * @param statement SQL语句定义
	 * @param parameter SQL语句参数,可设置null
	 * @param clazz 返回自定义实体类型(如:User),若设置为null,返回类型为Object
	 * @return 自定义实体类型的对象(如:User),若设置为null,返回类型为Object 
	 */
	public <T> T selectEntity(SqlStatement statement,Object parameter,Class<T> clazz) throws SQLException{
		// Same null and Map dispatch as the other single-parameter overloads; a Map here never
		// reaches the executor as the main parameter object.
		if(parameter==null){
			return selectEntity(statement,clazz);
		}else if(parameter instanceof Map){
			return selectEntity(statement,null,(Map<String,Object>)parameter,clazz);
		}else {
		return executor.executeQueryEntity(connectionProxy, statement, parameter, null, clazz);
		}
	}
	
	/**
	 * 通用查询,自动Map属性字段名与数据库字段名转换,返回与Map的key匹配的对象字段的值
	 * @param statement SQL语句定义
	 * @param parameter SQL语句参数,可设置null
	 * @param additionParameter SQL语句附加参数,可设置null
	 * @param calzz 返回自定义实体类型(如:User),若设置为null,返回类型为Object
	 * @return 自定义实体类型的对象(如:User),若设置为null,返回类型为Object 
	 */
	public <T> T selectEntity(SqlStatement statement,Object parameter,Map<String,Object> additionParameter,Class<T> calzz) throws SQLException{
		return executor.executeQueryEntity(connectionProxy, statement, parameter, additionParameter,calzz);
	}
	
	/**
	 * 通用查询,自动Map属性字段名与数据库字段名转换,返回与Map的key匹配的对象字段的值
	 * @param statement SQL语句定义
	 * @param calzz 返回自定义实体类型(如:User),若设置为null,返回类型为Object
	 * @param params SQL语句中设置?的位置对应的参数集
	 * @return 自定义实体类型的对象(如:User),若设置为null,返回类型为Object 
	 */
	public <T> T selectEntity2(SqlStatement statement,Class<T> calzz,Object... params) throws SQLException{
		return executor.executeQueryEntity2(connectionProxy, statement, calzz,params);
	}
	
	/**
	 * 返回查询SQL中第一行,并以Map形态返回查询结果
	 * @param statement SQL语句定义
	 * @return 返回第一行结果,键值对
	 */
	public Map<String,Object> selectMap(SqlStatement statement) throws SQLException{
		return executor.executeQueryMap(connectionProxy,statement, null, null);
	}
	
	/**
	 * 返回查询SQL中第一行,并以Map形态返回查询结果
	 * @param statement SQL语句定义
	 * @param parameter SQL语句参数,可设置null
	 * @return 返回第一行结果,键值对
	 */
	public Map<String,Object> selectMap(SqlStatement statement,Object parameter) throws SQLException{
		if(parameter==null){
			return selectMap(statement);
		}else if(parameter instanceof Map){
			return selectMap(statement,null,(Map<String,Object>)parameter);
		}else {
		return executor.executeQueryMap(connectionProxy, statement, parameter, null);
		}
	}
	
	/**
	 * 返回查询SQL中第一行,并以Map形态返回查询结果
	 * @param statement SQL语句定义
	 * @param parameter SQL语句参数,可设置null
	 * @param additionParameter SQL语句附加参数,可设置null
	 * @return 返回第一行结果,键值对
	 */
	public Map<String,Object> selectMap(SqlStatement statement,Object parameter,Map<String,Object> additionParameter) throws SQLException{
		return executor.executeQueryMap(connectionProxy, statement, parameter, additionParameter);
	}
	
	/**
	 * 返回查询SQL中第一行,并以Map形态返回查询结果
	 * @param statement SQL语句定义
	 * @param params SQL语句中设置?的位置对应的参数集
	 * @return 返回第一行结果,键值对
	 */
	public Map<String,Object> selectMap2(SqlStatement statement,Object... params) throws SQLException{
		return executor.executeQueryMap2(connectionProxy, statement,params);
	}
	
	/**
	 * 返回查询SQL中所有数据,并以List<Map>形态返回查询结果
	 * @param statement SQL语句定义
	 * @return 返回所有结果,List元素为Map
	 */
	public List<Map<String,Object>> selectMaps(SqlStatement statement) throws SQLException{
		return executor.executeQueryMaps(connectionProxy,statement, null,null);
	}
	
	/**
	 * 返回查询SQL中所有数据,并以List<Map>形态返回查询结果
	 * @param statement SQL语句定义
	 * @param parameter SQL语句参数,可设置null
	 * @return 返回所有结果,List元素为Map
	 */
	public List<Map<String,Object>> selectMaps(SqlStatement statement,Object parameter) throws SQLException{
		if(parameter==null){
			return selectMaps(statement);
		}else if(parameter instanceof Map){
			return selectMaps(statement,null,(Map<String,Object>)parameter);
		}else {
		return executor.executeQueryMaps(connectionProxy, statement, parameter,null);
	  }
	}
	
	/**
	 * 返回查询SQL中所有数据,并以List<Map>形态返回查询结果
	 * @param statement SQL语句定义
	 * @param parameter SQL语句参数,可设置null
	 * @param additionParameter SQL语句附加参数,可设置null
	 * @return 返回所有结果,List元素为Map
	 */
	public List<Map<String,Object>> selectMaps(SqlStatement statement,Object parameter,Map<String,Object> additionParameter) throws SQLException{
		return executor.executeQueryMaps(connectionProxy, statement, parameter, additionParameter);
	}
	
	/**
	 * 返回查询SQL中所有数据,并以List<Map>形态返回查询结果
	 * @param statement SQL语句定义
	 * @param params SQL语句中设置?的位置对应的参数集
	 * @return 返回所有结果,List元素为Map
	 */
	public List<Map<String,Object>> selectMaps2(SqlStatement statement,Object...params) throws SQLException{
		return executor.executeQueryMaps2(connectionProxy, statement,params);
	}
	
	
	/**
	 * 通用查询,自动Map属性字段名与数据库字段名转换,返回与Map的key匹配的对象字段的值
	 * @param statement SQL语句定义
	 * @return 返回实体类型的对象集合List(如:User),返回类型为List<Object>
	 */
	public <T> List<T> selectEntityList(SqlStatement statement) throws SQLException{
		return executor.executeQueryEntityList(connectionProxy,statement, null, null,null);
	}
	
	/**
	 * 通用查询,自动Map属性字段名与数据库字段名转换,返回与Map的key匹配的对象字段的值
	 * @param statement SQL语句定义
	 * @param clzss 返回自定义实体类型(如:User)
	 * @return 返回实体类型的对象集合List(如:User),若clzss设置为null,返回类型为List<Object>
	 */
	public <T> List<T> selectEntityList(SqlStatement statement,Class<T> clzss) throws SQLException{
		return executor.executeQueryEntityList(connectionProxy,statement, null, null,clzss);
	}
	
	/**
	 * 通用查询,自动Map属性字段名与数据库字段名转换,返回与Map的key匹配的对象字段的值
	 * @param statement SQL语句定义
	 * @param parameter SQL语句参数,可设置null,如果为Map类型则作为附加参数
	 * @param clzss 返回自定义实体类型(如:User),若clzss设置为null,返回类型为List<Object>
	 * @return 返回实体类型的对象集合List(如:User)
	 */
	public <T> List<T> selectEntityList(SqlStatement statement,Object parameter,Class<T> clzss) throws SQLException{
		// Unlike selectEntity, this calls the executor directly for the Map case, with the same
		// effect: the Map becomes the addition parameter.
		if(parameter==null){
			return selectEntityList(statement, clzss);
		}else if(parameter instanceof Map){
			return executor.executeQueryEntityList(connectionProxy, statement, null, (Map<String,Object>)parameter, clzss);
		}else {
		return executor.executeQueryEntityList(connectionProxy, statement, parameter, null, clzss);
		}
	}
	
	/**
	 * 通用查询,自动Map属性字段名与数据库字段名转换,返回与Map的key匹配的对象字段的值
	 * @param statement SQL语句定义
	 * @param parameter SQL语句参数,可设置null
	 * @param additionParameter SQL语句附加参数,可设置null
	 * @param clzss 返回自定义实体类型(如:User),若clzss设置为null,返回类型为List<Object>
	 * @return 返回实体类型的对象集合List(如:User)
	 */
	public <T> List<T> selectEntityList(SqlStatement statement,Object parameter,Map<String,Object> additionParameter,Class<T> clzss) throws SQLException{
		return executor.executeQueryEntityList(connectionProxy, statement, parameter, additionParameter, clzss);
	}
	
	/**
	 * 通用查询,自动Map属性字段名与数据库字段名转换,返回与Map的key匹配的对象字段的值
	 * @param statement SQL语句定义
	 * @param calzz 返回自定义实体类型(如:User),若calzz设置为null,返回类型为List<Object>
	 * @param params SQL语句中设置?的位置对应的参数集
	 * @return 返回实体类型的对象集合List(如:User)
	 */
	public <T> List<T> selectEntityList2(SqlStatement statement,Class<T> calzz,Object... params) throws SQLException{
		return executor.executeQueryEntityList2(connectionProxy, statement, calzz,params);
	}
	
	
	/**
	 * 执行更新操作
	 * @param statement SQL语句定义
	 * @return	返回影响的行数
	 */
	public int update( SqlStatement statement)  throws SQLException{  
		return executor.executeUpdate(connectionProxy,statement, null, null);
	}
	
	/**
	 * 执行更新操作
	 * @param statement SQL语句定义
	 * @param parameter SQL语句参数,可设置null
	 * @return	返回影响的行数
	 */
	public int update(SqlStatement statement,Object parameter) throws SQLException{
		// A Map is passed as the addition parameter; only non-Map objects become the main
		// parameter.
		if(parameter==null){
			return update(statement);
		}else if(parameter instanceof Map){
			return executor.executeUpdate(connectionProxy, statement, null, (Map<String,Object>)parameter);
		}
		return executor.executeUpdate(connectionProxy, statement, parameter, null);
	}
	
	/**
	 * 执行更新操作
	 * @param statement SQL语句定义
	 * @param parameter SQL语句参数,可设置null
	 * @param additionParameter SQL语句附加参数,可设置null
	 * @return	返回影响的行数
	 */
	public int update(SqlStatement statement,Object parameter,Map<String,Object> additionParameter) throws SQLException{
		return executor.executeUpdate(connectionProxy, statement, parameter, additionParameter);
	}
	
	/**
	 * 执行更新操作
	 * @param statement SQL语句定义
	 * @param params SQL语句中设置?的位置对应的参数集
	 * @return	返回影响的行数
	 */
	public int update2(SqlStatement statement,Object... params) throws SQLException{
		return executor.executeUpdate2(connectionProxy, statement,params);
	}
	
	/**
	 * 执行批量更新操作
	 * @param statement SQL语句定义
	 * @return	返回影响的行数
	 */
	public int [] batchUpdate( SqlStatement statement) throws SQLException{
		return executor.executeBatchUpdate(connectionProxy,statement);
	}
	
	/***
	 * 执行批量更新操作
	 * @param executeStatement SQL语句定义
	 * @return	返回影响的行数
	 */
	public int [] batchUpdate( ExecuteStatement... executeStatement) throws SQLException{
		return executor.executeBatchUpdate(connectionProxy,executeStatement);
	}
	
	/**
	 * 执行批量更新操作
	 * @param statement SQL语句定义
	 * @param parameterObjects SQL语句参数集
	 * @return	返回影响的行数
	 */
	public int [] batchUpdate(SqlStatement statement,List parameterObjects) throws SQLException{
		return executor.executeBatchUpdate(connectionProxy,statement,parameterObjects);
	}
	

	/**
	 * These pass-through methods use the proxy given as argument rather than this session's own,
	 * so they run outside this session's transaction.
	 */
	public int executeUpdate2(IConnectionProxy connectionProxy,SqlStatement sqlStatement,Object... params) throws SQLException{
		return executor.executeUpdate2(connectionProxy, sqlStatement, params);
	}
	
	public int executeQueryIntValue2(IConnectionProxy connectionProxy,SqlStatement sqlStatement,Object... params) throws SQLException{
		return executor.executeQueryIntValue2(connectionProxy, sqlStatement, params);
	}
	
	public <T> T  executeQueryValue2(IConnectionProxy connectionProxy,SqlStatement sqlStatement,Object... params) throws SQLException{
		return executor.executeQueryValue2(connectionProxy, sqlStatement, params);
	}
	
	public <T> T executeQueryEntity2(IConnectionProxy connectionProxy,SqlStatement sqlStatement,Class<T> calzz,Object... params) throws SQLException{
		return executor.executeQueryEntity2(connectionProxy, sqlStatement, calzz, params);
	}
	
	public <T> List<T> executeQueryEntityList2(IConnectionProxy connectionProxy,SqlStatement sqlStatement,Class<T> calzz,Object... params) throws SQLException{
		return executor.executeQueryEntityList2(connectionProxy, sqlStatement, calzz, params);
	}
	
	public Map<String, Object> executeQueryMap2(IConnectionProxy connectionProxy,SqlStatement sqlStatement,Object... params) throws SQLException{
		return executor.executeQueryMap2(connectionProxy, sqlStatement,params);
	}
	
	public List<Map<String, Object>> executeQueryMaps2(IConnectionProxy connectionProxy,SqlStatement sqlStatement,Object... params) throws SQLException{
		return executor.executeQueryMaps2(connectionProxy, sqlStatement,params);
	}
	
	public <T> T selectObject(String sql,  Object paramObj, Class<T> clzss) throws SQLException{
		return executor.selectObject(connectionProxy,sql, paramObj, clzss);
	}
	
	/**
	 * 返回实体对象类型
	 * @param sql
	 * @param paramObj
	 * @param clzss
	 * @return
	 */
	public <T> List<T> selectObjectList(String sql,  Object paramObj, Class<T> clzss) throws SQLException {
		return executor.selectObjectList(connectionProxy,sql, paramObj, clzss);
	}
	
	/**
	 * 返回查询SQL中第一行,并以Map形态返回查询结果
	 * @param sql Sql语句
	 * @param paramObj SQL语句参数
	 * @return 返回第一行结果,键值对
	 */
	public Map<String, Object> selectMap(String sql,  Object paramObj) throws SQLException{
		return executor.selectMap(connectionProxy,sql, paramObj);
	}
	
	/**
	 * 获取列表值列表
	 * @param sql Sql语句
	 * @param paramObj SQL语句参数
	 * @return
	 */
	public List<Map<String, Object>> selectMapList(String sql,Object paramObj) throws SQLException{
		return executor.selectMapList(connectionProxy,sql, paramObj);
	}
	
	/**
	 * 更新操作
	 * @param sql Sql语句
	 * @param paramObj SQL语句参数
	 * @return
	 */
	public int update(String sql,Object paramObj) throws SQLException{
		return executor.update(connectionProxy,sql, paramObj);
	}
	
	/**
	 * The String-SQL methods take raw SQL instead of a SqlStatement but still run on this
	 * session's proxy.
	 */
	public <T> T selectObject2(String sql, Class<T> clzss, Object... params) throws SQLException{
		return executor.selectObject2(connectionProxy,sql, clzss,params);
	}
	
	public <T> List<T> selectObjectList2(String sql, Class<T> clzss, Object... params) throws SQLException{
		return executor.selectObjectList2(connectionProxy,sql, clzss,params);
	}
	
	public Map<String, Object> selectMap2(String sql, Object... params) throws SQLException{
		return executor.selectMap2(connectionProxy,sql, params);
	}
	
	public List<Map<String, Object>> selectMapList2(String sql, Object... params) throws SQLException{
		return executor.selectMapList2(connectionProxy,sql, params);
	}
	
	public int update2(String sql, Object... params) throws SQLException{
		return executor.update2(connectionProxy,sql, params);
	}
	
	/**
	 * Only acts on a non-auto proxy; with an auto-commit proxy this does nothing.
	 */
	public void commit() throws SQLException{
		connectionProxy.commit();
	}
	
	public void rollback() throws SQLException{
		connectionProxy.rollback();
	}
	
	/**
	 * Only closes an auto-commit proxy; a non-auto connection stays open until commit(true) or
	 * rollback(true).
	 */
	public void close() throws SQLException{
	  connectionProxy.relaseConnection();	
	}
}
