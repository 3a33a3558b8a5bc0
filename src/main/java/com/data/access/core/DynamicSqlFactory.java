/*
 * Static entry points for running SQL text directly through the database session taken from
 * DBSessionFactory.instance. Each method asks for the session with getDBSession() on every call,
 * forwards its arguments unchanged and returns the session's result. Any SQLException is caught
 * and rethrown as whatever ExceptionFactory.wrapException returns, tagged with a method label.
 * Methods whose names end in 2 take positional values as varargs; the rest take one parameter
 * object.
 */
package com.data.access.core;

import com.data.access.exception.ExceptionFactory;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class DynamicSqlFactory {

	/**
	 * Returns a single row mapped to the given class, with params passed as positional values.
	 */
	public static <T> T selectObject2(String sql, Class<T> clzss, Object... params) {
		try {
			return DBSessionFactory.instance.getDBSession().selectObject2(sql, clzss, params);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("DynamicSqlFactory.selectObject2", e);
		}
	}
	
	public static <T> List<T> selectObjectList2(String sql, Class<T> clzss, Object... params) {
		try {
			return DBSessionFactory.instance.getDBSession().selectObjectList2(sql, clzss, params);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("DynamicSqlFactory.selectObjectList2", e);
		}
	}
	
	/**
	 * Same as selectObject2 but draws parameter values from one object instead of a positional
	 * list.
	 */
	public static <T> T selectObject(String sql,Object paramObj, Class<T> clzss) {
		try {
			return DBSessionFactory.instance.getDBSession().selectObject(sql,paramObj, clzss);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("DynamicSqlFactory.selectObject", e);
		}
	}

	public static <T> List<T> selectObjectList(String sql,Object paramObj, Class<T> clzss) {
		try {
			return DBSessionFactory.instance.getDBSession().selectObjectList(sql,paramObj, clzss);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("DynamicSqlFactory.selectObjectList", e);
		}
	}


	/**
	 * The result is a single row as a map; the wrapped exception label reads selectMap, the same
	 * label used by the one-object form.
	 */
	public static Map<String, Object> selectMap2(String sql,  Object ...params) {
		try {
			return DBSessionFactory.instance.getDBSession().selectMap2(sql, params);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("DynamicSqlFactory.selectMap", e);
		}
	}

	public static List<Map<String, Object>> selectMapList2(String sql,  Object ...params) {
		try {
			return DBSessionFactory.instance.getDBSession().selectMapList2(sql, params);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("DynamicSqlFactory.selectMapList", e);
		}
	}
	
	public static Map<String, Object> selectMap(String sql,  Object paramObj) {
		try {
			return DBSessionFactory.instance.getDBSession().selectMap(sql, paramObj);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("DynamicSqlFactory.selectMap", e);
		}
	}

	public static List<Map<String, Object>> selectMapList(String sql,  Object paramObj) {
		try {
			return DBSessionFactory.instance.getDBSession().selectMapList(sql, paramObj);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("DynamicSqlFactory.selectMapList", e);
		}
	}

	
	/**
	 * Returns the count the session reports for the statement; update2 below does the same with
	 * positional values and also uses the label update.
	 */
	public static int update(String sql,  Object paramObj) {
		try {
			return DBSessionFactory.instance.getDBSession().update(sql, paramObj);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("DynamicSqlFactory.update", e);
		}
	}
	public static int update2(String sql,  Object...params) {
		try {
			return DBSessionFactory.instance.getDBSession().update2(sql, params);
		} catch (SQLException e) {
			throw ExceptionFactory.wrapException("DynamicSqlFactory.update", e);
		}
	}

}
