/*
 * Builds a parameterised INSERT for one table. The columns are the fields given to within;
 * otherwise the table's fields minus those given to without; otherwise all the table's fields.
 * Auto-increment fields are left out of both the column list and the placeholders. build emits one
 * "?" and one dynamic parameter value per remaining field, in the same order, and passes the
 * table's primary field to SqlStatement when that field is auto-increment.
 */
package com.data.access.statement;

import com.data.access.common.StatementType;
import com.data.access.inter.IDataField;
import com.data.access.inter.IDataObject;
import com.data.access.inter.IParamValue;
import com.data.access.inter.IStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 插入语句类 <br/>
 * 用来存放数据存储构建好的插入语句
 * 
 */
public class InsertStatement implements IStatement {

	/**
	 * 插入的目标数据表对象
	 */
	private IDataObject insertDataObject = null;

	/**
	 * 指定插入的字段集合
	 */
	private IDataField[] withinFields = null;

	/**
	 * 要排除插入的字段集合
	 */
	private IDataField[] withoutFields = null;

	/**
	 * 构造方法，初始化插入目标数据表对象
	 * 
	 * @param insertDataObject
	 *            插入目标数据表对象
	 */
	public InsertStatement(IDataObject insertDataObject) {
		this.insertDataObject = insertDataObject;
	}

	/**
	 * 指定插入的字段对象
	 * 
	 * @param withinDataFields
	 *            插入的字段对象数组
	 * @return
	 */
	public InsertStatement within(IDataField... withinDataFields) {
		// The varargs array is stored as given, not copied; a later call replaces this one, and in
		// build within takes precedence over without.
		this.withinFields = withinDataFields;
		return this;
	}

	/**
	 * 指定要排除插入的字段对象
	 * 
	 * @param withoutDataFields
	 *            要排除插入的字段对象数组
	 * @return
	 */
	public InsertStatement without(IDataField... withoutDataFields) {
		this.withoutFields = withoutDataFields;
		return this;
	}

	/**
	 * 指定插入字段对象
	 * 
	 * @param withinDataFields
	 *            要插入的字段集合
	 * @return
	 */
	public InsertStatement within(List<IDataField> withinDataFields) {
		// The list is copied into a new array, so later changes to the list do not affect this
		// statement.
		this.withinFields = new IDataField[withinDataFields.size()];
		for (int i = 0; i < this.withinFields.length; i++) {
			this.withinFields[i] = withinDataFields.get(i);
		}
		return this;
	}

	/**
	 * 指定不插入字段对象
	 * 
	 * @param withoutDataFields
	 *            要排除插入的字段集合
	 * @return
	 */
	public InsertStatement without(List<IDataField> withoutDataFields) {
		this.withoutFields = new IDataField[withoutDataFields.size()];
		for (int i = 0; i < this.withoutFields.length; i++) {
			this.withoutFields[i] = withoutDataFields.get(i);
		}
		return this;
	}

	/* (non-Javadoc)
	 * @see com.data.access.inter.IStatement#build()
	 */
	@Override
	public SqlStatement build() {
		final List<IParamValue> dynamicValues = new ArrayList<IParamValue>();
		StringBuilder sb = new StringBuilder();
		IDataField[] tempDataFields = null;
		IDataField lastDataField = null;
		IDataField autoIncrementField = null;

		// 将所有的从句连接起来
		sb.append("INSERT INTO ");
		sb.append(this.insertDataObject.tableName());
		sb.append("(");

		if (this.withinFields != null) {
			tempDataFields = this.withinFields;
		} else if (this.withoutFields != null) {
			// The size assumes each excluded field appears among the table fields exactly once
			// (matched by equals through contains), e.g. 5 table fields minus 2 excluded gives 3
			// slots; an excluded field that is not in the table leaves too few slots and throws
			// ArrayIndexOutOfBoundsException.
			tempDataFields = new IDataField[this.insertDataObject.dataFields().length
					- this.withoutFields.length];
			List<IDataField> outDataFields = Arrays.asList(this.withoutFields);
			int outIndex = 0;
			for (IDataField dataField : this.insertDataObject.dataFields()) {
				if (outDataFields.contains(dataField)) {
					continue;
				}
				tempDataFields[outIndex] = dataField;
				outIndex++;
			}
		} else {
			tempDataFields = this.insertDataObject.dataFields();
		}

		// An empty field list throws here. Separators are decided by identity with this last
		// field, which is the last one that is not auto-increment, since those are skipped.
		int lastIndex = tempDataFields.length - 1;
		while (lastIndex > 0 && tempDataFields[lastIndex].isAutoIncrement()) {
			lastIndex--;
		}
		lastDataField = tempDataFields[lastIndex];
		// Taken from the table's primary field, whichever fields were chosen, so it is passed even
		// when within does not list it.
		if (this.insertDataObject.primaryField().isAutoIncrement()) {
			autoIncrementField = this.insertDataObject.primaryField();
		}

		for (IDataField dataField : tempDataFields) {
			if (dataField.isAutoIncrement()) {
				continue;
			}
			sb.append(dataField.columName());
			if (dataField != lastDataField) {
				sb.append(",");
			}
		}

		sb.append(")");
		sb.append("VALUES(");

		// For example, fields id (auto-increment), name and age in table t yield "INSERT INTO
		// t(name,age)VALUES(?,?)".
		for (IDataField dataField : tempDataFields) {
			if (dataField.isAutoIncrement()) {
				continue;
			}
			if (dataField != lastDataField) {
				sb.append("?,");
			} else {
				sb.append("?");
			}
			// Parameter values are added in column order, so the i-th "?" matches the i-th value.
			dynamicValues.add(dataField.newDynamicParamValue());
		}
		sb.append(")");
		// The false takes the place where DeleteStatement passes whether a WHERE clause was
		// written.
		return new SqlStatement(sb.toString(), StatementType.INSERT,
				dynamicValues, false, autoIncrementField);
	}
}
