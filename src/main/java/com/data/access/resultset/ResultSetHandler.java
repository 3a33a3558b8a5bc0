/*
 * Turns a JDBC ResultSet into entity objects or maps, either for the next row only or for every
 * remaining row. One family of methods takes its columns from the SqlStatement's query data
 * fields, pairing JDBC column c with field c-1 and reading it with that field's own type. The
 * other family reads column labels and types from ResultSetMetaData instead. Entities are built
 * either through the first field's data object and setMetaObjectValue, or from a given class
 * through ReflectUtil and MethodAccess method indexes resolved once per call. Every variant skips
 * SQL NULL columns, so the target keeps its default value or lacks the key.
 */
package com.data.access.resultset;

import com.data.access.common.CommonType;
import com.data.access.common.FieldType;
import com.data.access.common.ReflectUtil;
import com.data.access.inter.IDataField;
import com.data.access.statement.SqlStatement;
import com.esotericsoftware.reflectasm.MethodAccess;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 结果集处理类，主要将结果集对象ResultSet根据不同的情况转换为实体对象或者Map对象
 *
 */
public class ResultSetHandler {

	/**
	 * 将ResultSet转换为结果集相关的实体对象
	 * 
	 * @param result
	 * @param statement
	 * @return 
	 * @throws SQLException
	 */
	public static <T> T toObject(ResultSet result,
			SqlStatement statement) throws SQLException {
		T newObject = null;
		List<IDataField<?>> queryFields = statement.getQueryDataFields();
		final int sumCount = queryFields.size();
		IDataField tempDataField = null;
		Object val = null;

		// Only the next row is read; when there is no row the method returns null.
		if (result.next()) {
			// The entity comes from the data object of the first query field, so every query field
			// is expected to set values on that one entity type; an empty field list throws
			// IndexOutOfBoundsException here once a row exists.
			newObject = (T) queryFields.get(0).dataObject()
					.newDataEntity();
			// JDBC columns are numbered from 1, so column c is read by field c-1; the field list
			// must be in the same order as the SELECT columns.
			for (int c = 1; c <= sumCount; c++) {
				tempDataField = queryFields.get(c - 1);
				val = tempDataField.type().getValue(result, c);
				// wasNull refers to the column just read, so it must follow getValue directly; a
				// SQL NULL leaves the entity's own default value in place.
				if (!result.wasNull()) {
					tempDataField.setMetaObjectValue(newObject, val);
				}
			}
			return newObject;
		}
		return newObject;
	}

	/**
	 * 将ResultSet转换为相关的实体对象
	 * 
	 * @param result
	 * @param statement
	 * @return
	 * @throws SQLException
	 */
	public static <T> T toObject(ResultSet result, SqlStatement statement,
			Class<T> clazz) throws SQLException {
		T newObject = null;
		List<IDataField<?>> queryFields = statement.getQueryDataFields();
		final int sumCount = queryFields.size();
		IDataField tempDataField = null;

		Object val = null;
		String[] fieldNames = new String[sumCount];

		for (int j = 0; j < sumCount; j++) {
			fieldNames[j] = queryFields.get(j).fieldName();
		}

		// 获取实体的反射对象
		int[] indexs = ReflectUtil.getIndexsOfSet(clazz, fieldNames);
		MethodAccess methodAccess = ReflectUtil.getMethodAccess(clazz);

		if (result.next()) {
			newObject = (T) ReflectUtil.newInstance(clazz);
			for (int c = 1; c <= sumCount; c++) {
				tempDataField = queryFields.get(c - 1);
				// Each column is read with the query field's type, then written through the index
				// found above, so a column whose index is -1 is read and then dropped.
				val = tempDataField.type().getValue(result, c);
				if (!result.wasNull() && indexs[c - 1] > -1) {
					methodAccess.invoke(newObject, indexs[c- 1], val);
				}
			}
			return newObject;
		}
		return newObject;
	}

	/**
	 * 将ResultSet转换为相关的实体集合
	 * 
	 * @param result
	 * @param statement
	 * @return
	 * @throws SQLException
	 */
	public static <T> List<T> toObjects(ResultSet result, SqlStatement statement)
			throws SQLException {
		T newObject = null;
		List<IDataField<?>> queryFields = statement.getQueryDataFields();
		final int sumCount = queryFields.size();
		List<T> retList = new ArrayList<T>();
		IDataField tempDataField = null;
		Object val = null;

		// Each row produces a new entity; an empty result gives an empty list, never null.
		while (result.next()) {
			newObject = (T) queryFields.get(0).dataObject()
					.newDataEntity();
			for (int c = 1; c <= sumCount; c++) {
				tempDataField = queryFields.get(c - 1);
				val = tempDataField.type().getValue(result, c);
				if (!result.wasNull()) {
					tempDataField.setMetaObjectValue(newObject, val);
				}
			}
			retList.add(newObject);
		}
		return retList;
	}

	/**
	 * 将ResultSet转换为相关的实体集合
	 * 
	 * @param result
	 * @param statement
	 * @return
	 * @throws SQLException
	 */
	public static <T> List<T> toObjects(ResultSet result,
			SqlStatement statement, Class<T> clazz) throws SQLException {
		T newObject = null;
		List<IDataField<?>> queryFields = statement.getQueryDataFields();
		final int sumCount = queryFields.size();
		List<T> retList = new ArrayList<T>();
		IDataField tempDataField = null;
		Object val = null;
		String[] fieldNames = new String[sumCount];

		for (int j = 0; j < sumCount; j++) {
			fieldNames[j] = queryFields.get(j).fieldName();
		}
		// 获取实体的反射对象
		int[] indexs = ReflectUtil.getIndexsOfSet(clazz, fieldNames);
		MethodAccess methodAccess = ReflectUtil.getMethodAccess(clazz);

		while (result.next()) {
			newObject = (T) ReflectUtil.newInstance(clazz);
			for (int c = 1; c <= sumCount; c++) {
				tempDataField = queryFields.get(c - 1);
				val = tempDataField.type().getValue(result, c);
				if (!result.wasNull() && indexs[c - 1] > -1) {
					methodAccess.invoke(newObject, indexs[c- 1], val);
				}
			}
			retList.add(newObject);
		}
		return retList;
	}

	/**
	 * 将ResultSet转换为相关的Map对象
	 * 
	 * @param result
	 * @param statement
	 * @return
	 * @throws SQLException
	 */
	public static Map<String, Object> toMap(ResultSet result,
			SqlStatement statement) throws SQLException {
		List<IDataField<?>> queryFields = statement.getQueryDataFields();
		final int sumCount = queryFields.size();
		IDataField tempDataField = null;
		Map<String, Object> dataMap = null;
		Object val = null;

		if (result.next()) {
			dataMap = new HashMap<String, Object>();
			for (int c = 1; c <= sumCount; c++) {
				tempDataField = queryFields.get(c - 1);
				val = tempDataField.type().getValue(result, c);
				if (!result.wasNull()) {
					// Keys are field names; a NULL column puts no key at all, so get returns null
					// both for a NULL column and for an unknown name, while containsKey tells them
					// apart.
					dataMap.put(tempDataField.fieldName(), val);
				}
			}
			return dataMap;
		}
		// Unlike toMaps, having no row yields null rather than an empty map.
		return null;
	}

	/**
	 * 将ResultSet转换为相关的Map集合
	 * 
	 * @param result
	 * @param statement
	 * @return
	 * @throws SQLException
	 */
	public static List<Map<String, Object>> toMaps(ResultSet result,
			SqlStatement statement) throws SQLException {
		List<IDataField<?>> queryFields = statement.getQueryDataFields();
		final int sumCount = queryFields.size();
		IDataField tempDataField = null;
		List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
		Map<String, Object> dataMap = null;
		Object val = null;

		while (result.next()) {
			dataMap = new HashMap<String, Object>();
			// The map is added before it is filled; because the same object is then filled, the
			// list ends up holding the complete row.
			listMap.add(dataMap);
			for (int c = 1; c <= sumCount; c++) {
				tempDataField = queryFields.get(c - 1);
				val = tempDataField.type().getValue(result, c);
				if (!result.wasNull()) {
					dataMap.put(tempDataField.fieldName(), val);
				}
			}
		}
		return listMap;
	}

	/**
	 * 将ResultSet转换为相关的实体对象
	 * 
	 * @param result
	 * @return
	 * @throws SQLException
	 */
	public static <T> T toObject(ResultSet result, Class<T> clazz)
			throws SQLException {
		T newObject = null;
		ResultSetMetaData rsmd = result.getMetaData();
		final int sumCount = rsmd.getColumnCount();
		String[] fieldNames = new String[sumCount];
		FieldType[] fieldTypes = new FieldType[sumCount];

		for (int i = 1; i <= sumCount; i++) {
			// Column labels, which are the aliases when the query gives them, are matched against
			// the class, so the query must name its columns like the entity's properties.
			fieldNames[i - 1] = rsmd.getColumnLabel(i);
		}
		// 获取实体的反射对象
		int[] indexs = ReflectUtil.getIndexsOfSet(clazz, fieldNames);
		MethodAccess methodAccess = ReflectUtil.getMethodAccess(clazz);
		Class<?>[][] parameterTypes = methodAccess.getParameterTypes();

		for (int i = 0; i < sumCount; i++) {
			if (indexs[i] > -1) {
				// Each column's reader is chosen from the Java type of the matched method's first
				// parameter, e.g. a method taking Integer uses the FieldType stored under
				// Integer.class in javaTypeMaps; a type missing from that map leaves null here,
				// and reading that column then throws NullPointerException.
				fieldTypes[i] = CommonType.javaTypeMaps
						.get(parameterTypes[indexs[i]][0]);
			}
		}

		Object val = null;
		if (result.next()) {
			newObject = (T) ReflectUtil.newInstance(clazz);
			for (int c = 1; c <= sumCount; c++) {
				// Columns without a matching method are not read at all here, unlike in the
				// statement-based variants.
				if (indexs[c - 1] != -1) {
					val = fieldTypes[c - 1].getValue(result, c);
					if (!result.wasNull()) {
						methodAccess.invoke(newObject, indexs[c - 1], val);
					}
				}
			}
			return newObject;
		}
		return newObject;
	}

	/**
	 * 将ResultSet转换为相关的实体集合
	 * 
	 * @param result
	 * @return
	 * @throws SQLException
	 */
	public static <T> List<T> toObjects(ResultSet result, Class<T> clazz)
			throws SQLException {
		T newObject = null;
		List<T> retList = new ArrayList<T>();
		ResultSetMetaData rsmd = result.getMetaData();
		final int sumCount = rsmd.getColumnCount();
		String[] fieldNames = new String[sumCount];
		FieldType[] fieldTypes = new FieldType[sumCount];

		for (int i = 1; i <= sumCount; i++) {
			fieldNames[i - 1] = rsmd.getColumnLabel(i);
		}
		// 获取实体的反射对象
		int[] indexs = ReflectUtil.getIndexsOfSet(clazz, fieldNames);
		MethodAccess methodAccess = ReflectUtil.getMethodAccess(clazz);
		Class<?>[][] parameterTypes = methodAccess.getParameterTypes();

		for (int i = 0; i < sumCount; i++) {
			if (indexs[i] > -1) {
				fieldTypes[i] = CommonType.javaTypeMaps
						.get(parameterTypes[indexs[i]][0]);
			}
		}

		Object val = null;
		// Indexes and readers are resolved once, before the loop, so every row is converted with
		// the same readers.
		while (result.next()) {
			newObject = (T) ReflectUtil.newInstance(clazz);
			for (int c = 1; c <= sumCount; c++) {
				if (indexs[c - 1] != -1) {
					val = fieldTypes[c - 1].getValue(result, c);
					if (!result.wasNull()) {
						methodAccess.invoke(newObject, indexs[c - 1], val);
					}
				}
			}
			retList.add(newObject);
		}
		return retList;
	}

	/**
	 * 将ResultSet转换为相关的Map对象
	 * 
	 * @param result
	 * @return
	 * @throws SQLException
	 */
	public static Map<String, Object> toMap(ResultSet result)
			throws SQLException {
		ResultSetMetaData rsmd = result.getMetaData();
		final int sumCount = rsmd.getColumnCount();
		String[] fieldNames = new String[sumCount];
		FieldType[] fieldTypes = new FieldType[sumCount];
		for (int i = 1; i <= sumCount; i++) {
			fieldNames[i - 1] = rsmd.getColumnLabel(i);
			// Without a target class, each reader is chosen from the column's JDBC type code via
			// sqlTypeMaps; a code missing from that map leaves null, and the read below then
			// throws NullPointerException.
			fieldTypes[i - 1] = CommonType.sqlTypeMaps.get(rsmd
					.getColumnType(i));
		}
		Map<String, Object> dataMap = null;
		Object val = null;

		if (result.next()) {
			dataMap = new HashMap<String, Object>();

			for (int c = 1; c <= sumCount; c++) {
				val = fieldTypes[c - 1].getValue(result, c);
				if (!result.wasNull()) {
					// Two columns with the same label share one key, so the later column's
					// non-null value replaces the earlier one.
					dataMap.put(fieldNames[c - 1], val);
				}
			}
			return dataMap;
		}
		// dataMap is still null here when the result has no row.
		return dataMap;
	}

	/**
	 * 将ResultSet转换为相关的Map集合
	 * 
	 * @param result
	 * @return
	 * @throws SQLException
	 */
	public static List<Map<String, Object>> toMaps(ResultSet result)
			throws SQLException {
		Map<String, Object> dataMap = null;
		List<Map<String, Object>> retList = new ArrayList<Map<String, Object>>();
		ResultSetMetaData rsmd = result.getMetaData();
		final int sumCount = rsmd.getColumnCount();
		String[] fieldNames = new String[sumCount];
		FieldType[] fieldTypes = new FieldType[sumCount];
		for (int i = 1; i <= sumCount; i++) {
			fieldNames[i - 1] = rsmd.getColumnLabel(i);
			fieldTypes[i - 1] = CommonType.sqlTypeMaps.get(rsmd
					.getColumnType(i));
		}
		Object val = null;

		while (result.next()) {
			dataMap = new HashMap<String, Object>();

			for (int c = 1; c <= sumCount; c++) {
				val = fieldTypes[c - 1].getValue(result, c);
				if (!result.wasNull()) {
					dataMap.put(fieldNames[c - 1], val);
				}
			}
			// Each row gets its own map; an empty result gives an empty list.
			retList.add(dataMap);
		}
		return retList;
	}
}
