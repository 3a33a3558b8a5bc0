/*
 * Describes one table column as a typed field and builds query pieces from it: parameter holders,
 * ordering wrappers, aliased and aggregate copies, and condition Expressions for each comparison
 * operator. Entity values are read and written through getValue and setValue, which each concrete
 * subclass supplies. The aliased and aggregate copies are anonymous subclasses that forward
 * getValue and setValue to the original field, so they still reach the same entity property. The
 * owning table object supplies the table name used in the qualified and aggregate column text.
 */
package com.data.access.core;

import com.data.access.common.CommonType;
import com.data.access.common.FieldType;
import com.data.access.common.ReflectUtil;
import com.data.access.common.Utils;
import com.data.access.expression.Expression;
import com.data.access.inter.IDataField;
import com.data.access.inter.IDataObject;
import com.data.access.inter.IExpression;
import com.data.access.inter.IParamValue;
import com.data.access.inter.IValue;
import com.data.access.option.AggregateOptions;
import com.data.access.option.LogicalOptions;
import com.data.access.option.OrderByOptions;
import com.data.access.parameter.DataFieldParamValue;
import com.data.access.parameter.DynamicMultiParamValue;
import com.data.access.parameter.DynamicParamValue;
import com.data.access.parameter.NullParamValue;
import com.data.access.parameter.StaticMultiParamValue;
import com.data.access.parameter.StaticParamValue;

/**
 * 
 * @param <E>元数据类
 * @param <T>字段对应的java类型
 */
public abstract class DataField<E, T> implements IDataField<T>, IValue<E, T> {
	private String columName;
	private String fieldName;
	private FieldType<T> type;
	private boolean primary;
	private boolean autoIncrement;
	private IDataObject dataObject;
	/**
	 * Qualified name in the form table.column, for example table user and column id give user.id;
	 * it stays null when the field is built without a table object.
	 */
	private String fullColumnName;

	/**
	 * 
	 * @param columnName 列名
	 * @param fieldName 字段名
	 * @param type 字段的类型
	 * @param primary 是否是主键
	 * @param isAutoIncrement 是否是自动增加
	 * @param dataObject 所属的表对象
	 */
	public DataField(String columnName, String fieldName, FieldType<T> type,
			boolean primary, boolean isAutoIncrement,IDataObject dataObject) {
		this.columName = columnName;
		this.fieldName = fieldName;
		this.type = type;
		this.primary = primary;
		this.autoIncrement = isAutoIncrement;
		this.dataObject = dataObject;
		// Only computed when a table object is given; count, sum, max, min and avg also call
		// dataObject.tableName() directly, so they need a field built with a table object.
		if(null!=this.dataObject){
			this.fullColumnName=String.format("%s.%s", dataObject.tableName(),this.columName);
		}
	}

	/**
	 * 
	 * @param columnName 列名
	 * @param fieldName 字段名
	 * @param type 字段的类型
	 * @param dataObject 所属的表对象
	 */
	public DataField(String columnName, String fieldName, FieldType<T> type,IDataObject dataObject) {
		// Short form for ordinary columns: primary and autoIncrement both default to false.
		this(columnName, fieldName, type,false,false,dataObject);
	}

	@Override
	public String columName() {
		return columName;
	}

	@Override
	public String fieldName() {
		return fieldName;
	}
	
	@Override
	public String fullColumnName() {
		return fullColumnName;
	}

	@Override
	public FieldType<T> type() {
		return type;
	}

	@Override
	public boolean primary() {
		return primary;
	}
	

	@Override
	public IDataObject dataObject() {
		return dataObject;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object getMetaObjectValue(Object metaObject) {
		// The classes are compared exactly, not with instanceof, so only an instance of the
		// table's own meta class uses the typed getter; a subclass instance or any other object
		// falls to reflection on the property named by fieldName.
		if(metaObject.getClass()==dataObject.getMetaObjectClass())
			return this.getValue((E) metaObject);
		else {//其他类型的对象通过反射获取对应的属性值
			return ReflectUtil.geter(metaObject, fieldName);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setMetaObjectValue(Object metaObject, T value) {

		// Unlike the getter there is no reflection fallback: the object is cast straight to the
		// entity type, so callers must pass an instance of that type.
		this.setValue((E) metaObject, value);
	}

	@Override
	public DynamicParamValue<T> newDynamicParamValue() {
		// The dynamic factories are the ones the operator methods use when given no argument or a
		// value of type T; aliasName and value are optional and are passed as null by those
		// methods.
		return new DynamicParamValue<>(this);
	}
	
	@Override
	public DynamicParamValue<T> newDynamicParamValue(String aliasName) {
		return new DynamicParamValue<>(this,aliasName);
	}
	
	@Override
	public DynamicParamValue<T> newDynamicParamValue(String aliasName,T value) {
		return new DynamicParamValue<>(this,aliasName,value);
	}

	@Override
	public DynamicMultiParamValue<T> newDynamicMultiParamValue() {
		return new DynamicMultiParamValue<>(this);
	}
	
	@Override
	public DynamicMultiParamValue<T> newDynamicMultiParamValue(String aliasName) {
		return new DynamicMultiParamValue<>(this,aliasName);
	}
	
	@Override
	public DynamicMultiParamValue<T> newDynamicMultiParamValue(String aliasName,T ...values) {
		return new DynamicMultiParamValue<>(this,aliasName,values);
	}

	@Override
	public StaticParamValue<T> newStaticParamValue(T value) {
		// Static holders back the eqValue style methods further down, while dynamic ones back
		// eq(T) and its siblings.
		return new StaticParamValue<>(this, value);
	}
	
	@Override
	public StaticParamValue<T> newStaticParamValue(String aliasName,T value) {
		return new StaticParamValue<>(this,aliasName, value);
	}

	@Override
	public StaticMultiParamValue<T> newStaticMultiParamValue(T ...values) {
		return new StaticMultiParamValue<>(this, values);
	}
	
	@Override
	public StaticMultiParamValue<T> newStaticMultiParamValue(String aliasName,T ...values) {
		return new StaticMultiParamValue<>(this,aliasName, values);
	}
	
	@Override
	public NullParamValue newNullParamValue() {
		return new NullParamValue(this);
	}


	@Override
	public OrderDataField asc() {
		// asc uses the single-argument OrderDataField constructor, so its order is that class's
		// default; desc passes OrderByOptions.desc explicitly.
		return new OrderDataField(this);
	}
	
	@Override
	public OrderDataField desc() {
		return new OrderDataField(this, OrderByOptions.desc);
	}
	
	@Override
	public IDataField<T> as(String aliasName) {
		// An empty alias returns this same field, not a copy.
		if(Utils.isEmpty(aliasName)){
			return this;
		}
		// Captured in a local because inside the anonymous class this refers to the new copy, and
		// the copy must forward value access to the original field.
		DataField<E, T>  asDataField=this;
		// The copy keeps the column, type, key flags and table but takes the alias as its field
		// name; its fullColumnName is rebuilt by the constructor from the same table and column,
		// so it stays table.column while only the field name changes.
		return new DataField<E, T>(columName, aliasName, type,asDataField.primary,asDataField.isAutoIncrement(),asDataField.dataObject) {
			@Override
			public T getValue(E entity) {
				return asDataField.getValue(entity);
			}
			
			@Override
			public void setValue(E entity, T value) {
				asDataField.setValue(entity, value);
			}
		};
	}
	

	@Override
	public IDataField<Long> count(String aliasName) {
		// Column text is the string form of AggregateOptions.count applied to table.column;
		// aliasName is used as given, with no fallback to this field's name as sum, max, min and
		// avg have.
		String columnName=String.format("%s(%s.%s)", AggregateOptions.count,dataObject.tableName(), columName);
		return new DataField<E, Long>(columnName, aliasName, CommonType.BIGINT, this.primary, this.isAutoIncrement(), dataObject) {

			@Override
			public Long getValue(E entity) {
				// A count has no entity property behind it, so reading yields null and writing is
				// ignored.
				return null;
			}

			@Override
			public void setValue(E entity, Long value) {}
			
			@Override
			public String fullColumnName() {
				return columName();
			}
		};
	}

	@Override
	public IDataField<T> sum(String aliasName) {
		String columnName=String.format("%s(%s.%s)", AggregateOptions.sum,dataObject.tableName(), columName);
		// An empty alias falls back to this field's name, so sum(null) on a field named amount
		// still yields field name amount with the same type T.
		return newDataField(columnName, Utils.isEmpty(aliasName)? this.fieldName:aliasName,this.type);
	}


	@Override
	public IDataField<T> max(String aliasName) {
		String columnName=String.format("%s(%s.%s)", AggregateOptions.max,dataObject.tableName(), columName);
		return newDataField(columnName, Utils.isEmpty(aliasName)? this.fieldName:aliasName,this.type);
	}

	@Override
	public IDataField<T> min(String aliasName) {
		String columnName=String.format("%s(%s.%s)", AggregateOptions.min,dataObject.tableName(), columName);
		return newDataField(columnName, Utils.isEmpty(aliasName)? this.fieldName:aliasName,this.type);
	}

	@Override
	public IDataField<T> avg(String aliasName) {
		String columnName=String.format("%s(%s.%s)", AggregateOptions.avg,dataObject.tableName(), columName);
		return newDataField(columnName, Utils.isEmpty(aliasName)? this.fieldName:aliasName,this.type);
	}
	
	/**
	 * Shared by sum, max, min and avg: builds a copy whose column is the aggregate text, whose
	 * value access forwards to this field, and whose fullColumnName returns that text without a
	 * table prefix.
	 */
	private IDataField<T> newDataField(String columnName,String fieldName,FieldType<T> type){
		DataField<E, T>  asDataField=this;
		return new DataField<E, T>(columnName, fieldName, type, asDataField.primary, asDataField.isAutoIncrement(), asDataField.dataObject) {

			@Override
			public T getValue(E entity) {
				return asDataField.getValue(entity);
			}

			@Override
			public void setValue(E entity, T value) {
				asDataField.setValue(entity, value);
			}
			
			@Override
			public String fullColumnName() {
				return columName();
			}
		};
	}

	@Override
	public IExpression eq() {
		// The no-argument operators pass only the field and operator and build no parameter here,
		// unlike betweenAnd, in and notIn, which create their own dynamic parameters.
		return new Expression(this, LogicalOptions.Equal);
	}

	@Override
	public IExpression notEq() {
		return new Expression(this, LogicalOptions.NotEqual);
	}

	@Override
	public IExpression gt() {
		return new Expression(this, LogicalOptions.GreaterThan);
	}

	@Override
	public IExpression lt() {
		return new Expression(this, LogicalOptions.LessThan);
	}

	@Override
	public IExpression gtOrEq() {
		return new Expression(this, LogicalOptions.GreaterThanOrEqual);
	}

	@Override
	public IExpression ltOrEq() {
		return new Expression(this, LogicalOptions.LessThanOrEqual);
	}

	@Override
	public IExpression betweenAnd() {
		// The two bounds get separate aliases: "begin" and "end", each followed by
		// Utils.firstUpper applied to the field name, so the two values can be told apart.
		return new Expression(this, LogicalOptions.BetweenAnd, this.newDynamicParamValue("begin"+Utils.firstUpper(fieldName)),
				this.newDynamicParamValue("end"+Utils.firstUpper(fieldName)));
	}

	@Override
	public IExpression in() {
		// One multi-value holder with no alias carries the whole list for the In test.
		return new Expression(this, LogicalOptions.In, this.newDynamicMultiParamValue());
	}

	@Override
	public IExpression notIn() {
		return new Expression(this, LogicalOptions.NotIn, this.newDynamicMultiParamValue());
	}

	@Override
	public IExpression like() {
		return new Expression(this, LogicalOptions.Like);
	}

	@Override
	public IExpression notLike() {
		return new Expression(this, LogicalOptions.NotLike);
	}

	@Override
	public IExpression isNull() {
		// An explicit empty parameter array means the expression carries no parameter, which
		// differs from the constructor form used by eq() with no argument.
		return new Expression(this, LogicalOptions.ISNULL, new IParamValue[0]);
	}

	@Override
	public IExpression isNotNull() {
		return new Expression(this, LogicalOptions.ISNOTNULL, new IParamValue[0]);
	}


	@Override
	public IExpression eq(IParamValue value) {
		// These overloads pass a parameter holder built by the caller straight into the
		// expression.
		return new Expression(this, LogicalOptions.Equal,value);
	}

	@Override
	public IExpression notEq(IParamValue value) {
		return new Expression(this, LogicalOptions.NotEqual,value);
	}

	@Override
	public IExpression gt(IParamValue value) {
		return new Expression(this, LogicalOptions.GreaterThan,value);
	}

	@Override
	public IExpression lt(IParamValue value) {
		return new Expression(this, LogicalOptions.LessThan,value);
	}

	@Override
	public IExpression gtOrEq(IParamValue value) {
		return new Expression(this, LogicalOptions.GreaterThanOrEqual,value);
	}

	@Override
	public IExpression ltOrEq(IParamValue value) {
		return new Expression(this, LogicalOptions.LessThanOrEqual,value);
	}

	@Override
	public IExpression betweenAnd(IParamValue beginValue, IParamValue endValue) {
		// The begin value is passed before the end value, matching the order betweenAnd() uses.
		return new Expression(this, LogicalOptions.BetweenAnd,beginValue,endValue);
	}

	@Override
	public IExpression in(IParamValue... values) {
		// The varargs array is passed as the expression's parameter list, so each element is a
		// separate holder.
		return new Expression(this, LogicalOptions.In,values);
	}

	@Override
	public IExpression notIn(IParamValue... values) {
		return new Expression(this, LogicalOptions.NotIn,values);
	}

	@Override
	public IExpression like(IParamValue value) {
		return new Expression(this, LogicalOptions.Like,value);
	}

	@Override
	public IExpression notLike(IParamValue value) {
		return new Expression(this, LogicalOptions.NotLike,value);
	}
	
	@Override
	public IExpression eq(T value) {
		// The value is wrapped in a dynamic holder with a null alias.
		return new Expression(this, LogicalOptions.Equal,newDynamicParamValue(null,value));
	}

	@Override
	public IExpression notEq(T value) {
		return new Expression(this, LogicalOptions.NotEqual,newDynamicParamValue(null,value));
	}

	@Override
	public IExpression gt(T value) {
		return new Expression(this, LogicalOptions.GreaterThan,newDynamicParamValue(null,value));
	}

	@Override
	public IExpression lt(T value) {
		return new Expression(this, LogicalOptions.LessThan,newDynamicParamValue(null,value));
	}

	@Override
	public IExpression gtOrEq(T value) {
		return new Expression(this, LogicalOptions.GreaterThanOrEqual,newDynamicParamValue(null,value));
	}

	@Override
	public IExpression ltOrEq(T value) {
		return new Expression(this, LogicalOptions.LessThanOrEqual,newDynamicParamValue(null,value));
	}

	@Override
	public IExpression betweenAnd(T begin, T end) {
		// Each bound gets its own dynamic holder, begin first.
		return new Expression(this, LogicalOptions.BetweenAnd,newDynamicParamValue(null,begin),newDynamicParamValue(null,end));
	}

	@Override
	public IExpression in(T ...value) {
		// All values go into a single dynamic multi-value holder rather than one holder per value
		// as in in(IParamValue...).
		return new Expression(this, LogicalOptions.In,newDynamicMultiParamValue(null,value));
	}

	@Override
	public IExpression notIn(T ...value) {
		return new Expression(this, LogicalOptions.NotIn,newDynamicMultiParamValue(null,value));
	}

	@Override
	public IExpression like(T value) {
		return new Expression(this, LogicalOptions.Like,newDynamicParamValue(null,value));
	}

	@Override
	public IExpression notLike(T value) {
		return new Expression(this, LogicalOptions.NotLike,newDynamicParamValue(null,value));
	}

	@Override
	public boolean isAutoIncrement() {
		return this.autoIncrement;
	}

	@Override
	public IExpression eqField(IDataField dataField) {
		// Compares this column with another column instead of a value; DataFieldParamValue pairs
		// both fields so the right side refers to the other column.
		return new Expression(this, LogicalOptions.Equal,new DataFieldParamValue(this,dataField));
	}

	@Override
	public IExpression notEqField(IDataField dataField) {
		return new Expression(this, LogicalOptions.NotEqual,new DataFieldParamValue(this,dataField));
	}

	@Override
	public IExpression gtField(IDataField dataField) {
		return new Expression(this, LogicalOptions.GreaterThan,new DataFieldParamValue(this,dataField));
	}

	@Override
	public IExpression ltField(IDataField dataField) {
		return new Expression(this, LogicalOptions.LessThan,new DataFieldParamValue(this,dataField));
	}

	@Override
	public IExpression gtOrEqField(IDataField dataField) {
		return new Expression(this, LogicalOptions.GreaterThanOrEqual,new DataFieldParamValue(this,dataField));
	}

	@Override
	public IExpression ltOrEqField(IDataField dataField) {
		return new Expression(this, LogicalOptions.LessThanOrEqual,new DataFieldParamValue(this,dataField));
	}

	@Override
	public IExpression eqValue(T fixedValue) {
		// The Value variants wrap the argument in a static holder with no alias instead of a
		// dynamic one.
		return new Expression(this, LogicalOptions.Equal,newStaticParamValue(fixedValue));
	}

	@Override
	public IExpression notEqValue(T fixedValue) {
		return new Expression(this, LogicalOptions.NotEqual,newStaticParamValue(fixedValue));
	}

	@Override
	public IExpression gtValue(T fixedValue) {
		return new Expression(this, LogicalOptions.GreaterThan,newStaticParamValue(fixedValue));
	}

	@Override
	public IExpression ltValue(T fixedValue) {
		return new Expression(this, LogicalOptions.LessThan,newStaticParamValue(fixedValue));
	}

	@Override
	public IExpression gtOrEqValue(T fixedValue) {
		return new Expression(this, LogicalOptions.GreaterThanOrEqual,newStaticParamValue(fixedValue));
	}

	@Override
	public IExpression ltOrEqValue(T fixedValue) {
		return new Expression(this, LogicalOptions.LessThanOrEqual,newStaticParamValue(fixedValue));
	}

	@Override
	public IExpression betweenAndValue(T beginValue, T endValue) {
		// Two static holders, begin first, as in the dynamic betweenAnd(T, T).
		return new Expression(this, LogicalOptions.BetweenAnd,newStaticParamValue(beginValue),newStaticParamValue(endValue));
	}

	@Override
	public IExpression inValue(T... values) {
		// The whole array goes into one static multi-value holder.
		return new Expression(this, LogicalOptions.In,newStaticMultiParamValue(values));
	}

	@Override
	public IExpression notInValue(T... values) {
		return new Expression(this, LogicalOptions.NotIn,newStaticMultiParamValue(values));
	}

	@Override
	public IExpression likeValue(T fixedValue) {
		return new Expression(this, LogicalOptions.Like,newStaticParamValue(fixedValue));
	}

	@Override
	public IExpression notLikeValue(T fixedValue) {
		return new Expression(this, LogicalOptions.NotLike,newStaticParamValue(fixedValue));
	}
}
