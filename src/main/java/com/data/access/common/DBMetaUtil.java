/*
 * Reads JDBC DatabaseMetaData into plain lists, maps and Column and Table objects. getAllTables is
 * the main path: it takes table names and remarks from getTableName2Remark, then for each table
 * calls getTablePrimaryKeys and getTableColumns and marks the columns whose names appear among the
 * keys. The static string fields hold the result-set column labels that the methods read. Each
 * method closes its ResultSet after the loop and leaves the Connection open for the caller.
 */
package com.data.access.common;

import com.data.access.domain.Column;
import com.data.access.domain.Table;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBMetaUtil {
		//TABLE_CAT 表类别
		//		TABLE_SCHEM 表模式
		//		TABLE_NAME   表名称
		//		TABLE_TYPE 表类型。典型的类型是"TABLE"、"VIEW"、"SYSTEM TABLE"、"GLOBAL TEMPORARY"、"LOCAL TEMPORARY"、"ALIAS" 和 "SYNONYM"
		//		REMARKS 表的解释性注释
		//		TYPE_CAT 类型的类别
		//		TYPE_SCHEM 类型模式
		//		TYPE_NAME 类型名称
		//		SELF_REFERENCING_COL_NAME 有类型表的指定"identifier"列的名称
	static String tableName = "TABLE_NAME"; 
	// COLUMN_NAME
	static String primary = "COLUMN_NAME" ;
	/**
	 * COLUMN_NAME is the label in both the getColumns and the getPrimaryKeys result sets, so
	 * getTableColumns and getTablePrimaryKeys both read this one field.
	 */
	static String column = "COLUMN_NAME" ; 
	// 表示字段类型
	static String type = "TYPE_NAME"; 
	// 表示表里面的字段是否为空
	static String nullable = "NULLABLE"; 
	// 表示表里面的字段的注释
	static String remark = "REMARKS";
	/**
	 * getColumns reports IS_AUTOINCREMENT as "YES", "NO" or an empty string when unknown, and only
	 * "YES" sets the flag.
	 */
	static String autoincrement = "IS_AUTOINCREMENT";
	static String columnSize = "COLUMN_SIZE";
	static String decimalDigit = "DECIMAL_DIGITS";
	
	
	/**
	* 获取所有的表
	* @param conn 数据库连接
	* @return List<String>
	 * @throws SQLException 
	*/
	public static List<String> getTableNames(Connection conn) throws SQLException {
		List<String> tables = new ArrayList<String>();
		DatabaseMetaData metaData = conn.getMetaData();
		// Null catalog and schema patterns match every catalog and schema the driver lists,
		// whereas getTableName2Remark limits the search to the connection's catalog. Only type
		// TABLE is requested, so views are left out.
		ResultSet rs = metaData.getTables(null, null, null, new String[]{"TABLE"});
		while (rs.next()) {
			System.out.println("注册:"+rs.getString(remark));
			tables.add(rs.getString(tableName));
		}
		rs.close();
		return tables;
	}
	
	/**
	* 获取所有表的名字与表注释
	* @param conn 数据库连接
	* @return Map<String, String>
	 * @throws SQLException 
	*/
	public static Map<String, String> getTableName2Remark(Connection conn) throws SQLException {
		Map<String, String> tableMap = new HashMap<String, String>();
		DatabaseMetaData metaData = conn.getMetaData();
		ResultSet rs = metaData.getTables(conn.getCatalog(), null, null, new String[]{"TABLE"});
		while (rs.next()) {
			// The map is keyed by table name, so if two rows share a name the later row's remark
			// replaces the earlier one. Callers iterate the HashMap in no set order.
			tableMap.put(rs.getString(tableName), rs.getString(remark));
		}
		rs.close();
		return tableMap;
	}
	
	
	/**
	* 获取某张表的所有字段名字与字段注释
	* @param conn 数据库连接
	* @return List<Column>
	 * @throws SQLException 
	*/
	public static List<Column> getTableColumns(Connection conn, String tableName) throws SQLException {
		List<Column> columns = new ArrayList<>();
		DatabaseMetaData metaData = conn.getMetaData();
		//table_cat is the connection's catalog ,table_schem is null ,table is tableName ,column is null,so is all columns on table
		ResultSet rs = metaData.getColumns(conn.getCatalog(), null, tableName, null);
		Column col = null;
		int order = 1;
		while (rs.next()) {
			col = new Column();
			col.setName(rs.getString(column));
			// Only the first word of a type name containing a space is kept, so "INT UNSIGNED"
			// becomes "INT".
			if(rs.getString(type).indexOf(" ") >-1){
				col.setTypeName(rs.getString(type).split("\\s")[0]);
			}else{
				col.setTypeName(rs.getString(type));
			}
			
			if(rs.getString(remark) != null){
				// Each double quote in a remark gains a backslash, so say "hi" is stored as say
				// \"hi\".
				col.setRemark(rs.getString(remark).replace("\"","\\\""));
			}
			// NULLABLE is an int: 1 (columnNullable) gives true, while 0 (no nulls) and 2
			// (unknown) both give false.
			col.setIsnull(rs.getInt(nullable)==1);
			if("YES".equals(rs.getString(autoincrement))){
				col.setAutoIncrement(true);
			}
			col.setColumnSize(rs.getInt(columnSize));
			// getInt returns 0 for SQL NULL, so this check leaves the digits unset for types that
			// have none instead of storing 0.
			if(rs.getString(decimalDigit)!=null){
				col.setDecimalDigit(rs.getInt(decimalDigit));
			}
			// Columns are numbered from 1 in the order the driver returns rows, which JDBC defines
			// as ordinal position within a table.
			col.setOrder(order);
			order ++;
			columns.add(col);
		}
		rs.close();
		return columns;
	}
	

	/**
	* 获取表主键
	* @param conn数据库连接
	* @param tableName表名
	* @return 主键
	 * @throws SQLException 
	*/
	public static List<String> getTablePrimaryKeys(Connection conn, String tableName) throws SQLException {
		List<String> keys = new ArrayList<>();
		DatabaseMetaData metaData = conn.getMetaData();
		// Narrowed to the connection's current catalog, so a table with the same name in another
		// schema adds none of its keys.
		ResultSet rs = metaData.getPrimaryKeys(conn.getCatalog(), null, tableName);
		while(rs.next()){
			// JDBC orders getPrimaryKeys rows by COLUMN_NAME, so a composite key comes back in
			// name order, not in key sequence.
			keys.add(rs.getString(column));
		}
		rs.close();
		return keys;
	}
	
	/**
	 * Follows the same steps as the one-argument form, but builds only the tables whose names are
	 * in tableNames, matched by exact, case-sensitive equals. Any exception is printed, and the
	 * tables built so far are returned.
	 */
	public static List<Table> getAllTables(Connection conn,List<String> tableNames){
		List<Table> tables = new ArrayList<Table>();
		try {
			Map<String, String> tableName2RemarkMap = DBMetaUtil.getTableName2Remark(conn);
			List<Column> columns = null;
			List<String> primaryKeys = null;
			Table table = null;
			for(Map.Entry<String, String> tableInfo:tableName2RemarkMap.entrySet()){
				if(!tableNames.contains(tableInfo.getKey())){
					continue;
				}
				table = new Table();
				table.setTableName(tableInfo.getKey());
				table.setTableDisplayName(tableInfo.getValue());
				// The keys are fetched first so that each column can be checked against them by
				// name.
				primaryKeys = getTablePrimaryKeys(conn, tableInfo.getKey()); 
				columns = getTableColumns(conn, tableInfo.getKey());
				for(Column col : columns){
					// For a composite key, every key column is marked, and setPrimary is called
					// once per key column in column order.
					if(primaryKeys.contains(col.getName())){
						col.setPrimary(true);
						table.setPrimary(col);
					}
					
				}
				table.setColumns(columns);
				tables.add(table);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tables;
	}
	
	/**
	 * Builds a Table for every table in the connection's catalog. On any exception it prints the
	 * trace and returns what it has built so far.
	 */
	public static List<Table> getAllTables(Connection conn){
		List<Table> tables = new ArrayList<Table>();
		try {
			Map<String, String> tableName2RemarkMap = DBMetaUtil.getTableName2Remark(conn);
			List<Column> columns = null;
			List<String> primaryKeys = null;
			Table table = null;
			for(Map.Entry<String, String> tableInfo:tableName2RemarkMap.entrySet()){
				table = new Table();
				table.setTableName(tableInfo.getKey());
				table.setTableDisplayName(tableInfo.getValue());
				primaryKeys = getTablePrimaryKeys(conn, tableInfo.getKey()); 
				columns = getTableColumns(conn, tableInfo.getKey());
				for(Column col : columns){
					if(primaryKeys.contains(col.getName())){
						col.setPrimary(true);
						table.setPrimary(col);
					}
					
				}
				table.setColumns(columns);
				tables.add(table);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tables;
	}
}
