/*
 * Base for table descriptors: it keeps the table name, the table's fields as both a map and an
 * array, and prepared SqlStatement objects that subclasses assign to the protected fields. Each
 * getter returns the stored reference itself, and returns null until a subclass assigns it; only
 * the field map starts as an empty HashMap. The remaining IDataObject methods, such as
 * getMetaObjectClass used by DataField, are left to subclasses.
 */
package com.data.access.core;

import com.data.access.inter.IDataField;
import com.data.access.inter.IDataObject;
import com.data.access.statement.SqlStatement;

import java.util.HashMap;
import java.util.Map;

public abstract class DataObject<T> implements IDataObject<T> {

	// 表名
	protected String tableName;
	// 表字段
	protected Map<String,IDataField> dataFieldMaps=new HashMap<>();
	/**
	 * Holds the same fields as the map, in array form; it stays null until a subclass sets it, and
	 * the subclass must keep it in step with the map.
	 */
	protected IDataField[] dataFields;

	// 公共sql
	protected SqlStatement baseSelect;
	/**
	 * The base statements are returned by getBaseSelect, getBaseUpdate and getBaseDelete; the
	 * statements below serve the other named operations.
	 */
	protected SqlStatement baseUpdate;
    protected SqlStatement baseDelete;
	protected SqlStatement countSqlStatement;
	protected SqlStatement insertSqlStatement;
	protected SqlStatement updateSqlStatement;
	protected SqlStatement updateByIdsSqlStatement;
	protected SqlStatement deleteSqlStatement;
	protected SqlStatement deleteByIdsSqlStatement;
	protected SqlStatement selectSqlStatement;
	protected SqlStatement selectByIdsSqlStatement;

	@Override
	public String tableName() {
		return tableName;
	}
	@Override
	public IDataField[] dataFields() {
		return dataFields;
	}

	@Override
	public Map<String, IDataField> getDataFieldMap() {
		return dataFieldMaps;
	}

	@Override
	public SqlStatement getCountSqlStatement() {
		return countSqlStatement;
	}

	@Override
	public SqlStatement getInsertSqlStatement() {
		return insertSqlStatement;
	}

	@Override
	public SqlStatement getUpdateSqlStatement() {
		return updateSqlStatement;
	}

	@Override
	public SqlStatement getUpdateByIdsSqlStatement() {
		return updateByIdsSqlStatement;
	}

	@Override
	public SqlStatement getDeleteSqlStatement() {
		return deleteSqlStatement;
	}
	
	@Override
	public SqlStatement getDeleteByIdsSqlStatement() {
		return deleteByIdsSqlStatement;
	}

	@Override
	public SqlStatement getSelectSqlStatement() {
		return selectSqlStatement;
	}

	@Override
	public SqlStatement getSelectByIdsSqlStatement() {
		return selectByIdsSqlStatement;
	}

	@Override
	public SqlStatement getBaseSelect() {
		return this.baseSelect;
	}

	@Override
	public SqlStatement getBaseUpdate() {
		return this.baseUpdate;
	}

	@Override
	public SqlStatement getBaseDelete() {
		return this.baseDelete;
	}



}
