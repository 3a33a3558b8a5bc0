/*
 * Static helpers that build select, count, update, delete and insert statements for one data
 * object. Each helper starts a new statement object from that data object and chains select or
 * set, where and field-exclusion calls onto it. Most helpers return the statement builder.
 * insertWithOut and insertWithIn call build() and return the finished SqlStatement. insert with
 * field arrays returns the InsertStatement without building it. insert(dataObject) uses the
 * statement the data object already supplies.
 */
package com.data.access.core;

import com.data.access.inter.IDataField;
import com.data.access.inter.IDataObject;
import com.data.access.inter.IExpression;
import com.data.access.statement.DeleteStatement;
import com.data.access.statement.InsertStatement;
import com.data.access.statement.SelectStatement;
import com.data.access.statement.SqlStatement;
import com.data.access.statement.UpdateStatement;

/**
 * 用于构建预编译的增 删 改 查 
 */
public class StatementFactory {
	
	/**
	 * Counts the rows matching filter by selecting count over the primary field, with "_count"
	 * passed as the name of the result column.
	 */
	public static SelectStatement count(  IDataObject<?> dataObject, IExpression filter ) 
	{
		return new SelectStatement(dataObject).select(dataObject.primaryField().count("_count")).where(filter);
	}
	
	//select
	public static SelectStatement select(  IDataObject<?> dataObject, IExpression filter, IDataField... dataFields ) 
	{
		// An empty varargs list is replaced by all fields of the data object, so a call with no
		// fields reads every column.
		if( dataFields.length == 0 )
		{
			dataFields = dataObject.dataFields();
		}
		
		return new SelectStatement(dataObject).select(dataFields).where(filter);
	}

	//update(部分字段)
	public static UpdateStatement update( IDataObject<?> dataObject,
			IExpression filter, IDataField... dataFields) 
	{
		// Sets only the listed fields on the rows matching filter.
		return new UpdateStatement(dataObject).where(filter).set(dataFields);
	}

	//update(部分字段，另有置空字段)
	public static UpdateStatement update( IDataObject<?> dataObject,
			IExpression filter, IDataField[] nullDataFields,  IDataField... dataFields) 
	{
		// A null list of fields to clear becomes an empty array, so setNull always receives an
		// array.
		if( nullDataFields == null  )
		{
			nullDataFields = new IDataField[0];
		}
		
		return new UpdateStatement(dataObject).where(filter).set(dataFields).setNull( nullDataFields );
	}

	public static DeleteStatement delete( IDataObject<?> dataObject,
			 IExpression filter) 
	{
		return new DeleteStatement(dataObject).where(filter);
	}

	//insert()
	public static SqlStatement insert( IDataObject<?> dataObject) 
	{
		 // Uses the insert statement the data object provides, with no field excluded here.
		 return dataObject.getInsertSqlStatement();
	}

	
	public static SqlStatement insertWithOut(   IDataObject<?> dataObject,  IDataField... withoutFields)
	{
		InsertStatement insertStatement = new InsertStatement(dataObject);
		// An auto-increment primary key is always left out of the insert, together with any
		// exclusions the caller gives.
		if( dataObject.primaryField().isAutoIncrement() )
		{
			if( withoutFields == null || withoutFields.length == 0 )
			{
				insertStatement.without( dataObject.primaryField() );
			}
			else
			{
				// 自增主键也排除在外
				IDataField[] fields = new IDataField[withoutFields.length+1];
				// Copies the caller's exclusions and puts the primary key last, e.g. withoutFields
				// [a, b] becomes [a, b, pk].
				for(int i=0;i<withoutFields.length;i++)
				{
					fields[i] = withoutFields[i];
				}
				fields[fields.length-1] = dataObject.primaryField();
				insertStatement.without(fields);
			}
		}
		else
		{
			// Without auto-increment the caller's list is passed as given, which may be empty or
			// null.
			insertStatement.without( withoutFields );
		}		
		
		return insertStatement.build();
	}
	
	//insertWithIn
	public static SqlStatement insertWithIn(IDataObject<?> dataObject, IDataField... withInFields )
	{
		InsertStatement insertStatement = new InsertStatement(dataObject);
		// Only the listed fields go into the insert.
		insertStatement.within( withInFields );
		
		return insertStatement.build();
	}
	

	/**
	 * Returns the builder without calling build(), so the caller can add settings and must build
	 * it; a null array skips that restriction.
	 */
	public static InsertStatement insert( IDataObject<?> dataObject,  IDataField[] withinFields, IDataField[] withoutFields) 
	{
		InsertStatement insertStatement = new InsertStatement(dataObject);
		if (withinFields != null) {
			insertStatement.within(withinFields);
		}
		
		if (withoutFields != null) {
			insertStatement.without(withoutFields);
		}

		return insertStatement;
	}
}
