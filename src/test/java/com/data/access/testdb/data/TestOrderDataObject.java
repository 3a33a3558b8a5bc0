// Written by CodeGenerator (com.data.access.generator) from src/test/resources/test_schema.sql.
package com.data.access.testdb.data;

import java.math.BigDecimal;
import com.data.access.testdb.domain.TestOrder;
import java.util.Map;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.List;
import com.data.access.common.*;
import com.data.access.core.*;
import com.data.access.inter.*;
import com.data.access.statement.*;


/**
 * Maps TestOrder to table t_test_order with one descriptor per column, plus SQL statements built
 * once in the constructor for the base DAO operations.
 */
public class TestOrderDataObject extends DataObject<TestOrder>{

	/**
	 * Created lazily by getInstance; the constructor is private.
	 */
	private static TestOrderDataObject instance;
	public IDataField<Long> orderId;
	public IDataField<Long> userId;
	public IDataField<BigDecimal> amount;

	private TestOrderDataObject(){
		super.tableName = "t_test_order";
		// The two boolean flags are set only on the key column; the anonymous subclass reads and
		// writes the matching TestOrder property.
		orderId = new DataField<TestOrder,Long>("order_id","orderId",CommonType.BIGINT,true,true,this){
			@Override
			public Long getValue(TestOrder entity) {
				return entity.getOrderId();
			}
			@Override
			public void setValue(TestOrder entity,Long value) {
				entity.setOrderId(value);
			}
		};
		userId = new DataField<TestOrder,Long>("user_id","userId",CommonType.BIGINT,false,false,this){
			@Override
			public Long getValue(TestOrder entity) {
				return entity.getUserId();
			}
			@Override
			public void setValue(TestOrder entity,Long value) {
				entity.setUserId(value);
			}
		};
		amount = new DataField<TestOrder,BigDecimal>("amount","amount",CommonType.DECIMAL,false,false,this){
			@Override
			public BigDecimal getValue(TestOrder entity) {
				return entity.getAmount();
			}
			@Override
			public void setValue(TestOrder entity,BigDecimal value) {
				entity.setAmount(value);
			}
		};
		// This order is the column order of every statement built from dataFields, such as
		// baseSelect.
		super.dataFields = new IDataField[]{
			this.orderId,
			this.userId,
			this.amount
		};
		// Indexed by fieldName(), the same key mapToObject reads from a result map.
		super.dataFieldMaps.put(this.orderId.fieldName(),this.orderId);
		super.dataFieldMaps.put(this.userId.fieldName(),this.userId);
		super.dataFieldMaps.put(this.amount.fieldName(),this.amount);
		// Built after all fields are assigned, since primaryField() returns orderId; the three
		// update statements share this list.
		List<IDataField> updateFields = Utils.getFields(this.dataFields, this.primaryField());
		super.baseSelect =  new SelectStatement(this).select(this.dataFields).build();
		super.baseUpdate =  new UpdateStatement(this).set(updateFields).build();
		super.baseDelete =  new DeleteStatement(this).build();
		// count(null), like sum(null) in the select test, gives no alias.
		super.countSqlStatement = new SelectStatement(this).select(this.orderId.count(null)).build();
		super.insertSqlStatement = new InsertStatement(this).build();
		// The by-id variants differ from the base statements only by a where clause on orderId:
		// eq() for one key and in() for several.
		super.updateSqlStatement = new UpdateStatement(this).set(updateFields).where(this.orderId.eq()).build();
		super.updateByIdsSqlStatement = new UpdateStatement(this).set(updateFields).where(this.orderId.in()).build();
		super.deleteSqlStatement = new DeleteStatement(this).where(this.orderId.eq()).build();
		super.deleteByIdsSqlStatement = new DeleteStatement(this).where(this.orderId.in()).build();
		super.selectSqlStatement = new SelectStatement(this).select(this.dataFields).where(this.orderId.eq()).build();
		super.selectByIdsSqlStatement = new SelectStatement(this).select(this.dataFields).where(this.orderId.in()).build();
	}
	public static TestOrderDataObject getInstance(){
		if(instance == null){
			instance = new TestOrderDataObject();
		}
		return instance;
	}
	@Override
	public IDataField<Long> primaryField() {
		return this.orderId;
	}
	@Override
	public Class<TestOrder> getMetaObjectClass() {
		return TestOrder.class;
	}
	@Override
	public Object newDataEntity() {
		return new TestOrder();
	}
	@Override
	public List<IDataField> getDynamicDataFields(TestOrder entity) {
		List<IDataField> dataFields = new ArrayList<IDataField>();
		if(entity.getOrderId() != null){
			dataFields.add(this.orderId);
		}
		if(entity.getUserId() != null){
			dataFields.add(this.userId);
		}
		if(entity.getAmount() != null){
			dataFields.add(this.amount);
		}
		return dataFields;
	}
	@Override
	public IExpression getDynamicFilter(TestOrder entity) {
		if(entity == null){
			return null;
		}
		List<IExpression> expressions = new ArrayList<IExpression>();
		if(entity.getOrderId() != null){
			expressions.add(this.orderId.eq(entity.getOrderId()));
		}
		if(entity.getUserId() != null){
			expressions.add(this.userId.eq(entity.getUserId()));
		}
		if(entity.getAmount() != null){
			expressions.add(this.amount.eq(entity.getAmount()));
		}
		if(expressions.size() > 0){
			IExpression filterExpression = expressions.get(0);
			for(int i =1;i<expressions.size();i++){
				filterExpression.and(expressions.get(i));
			}
			return filterExpression;
		}
		return null;
	}
	/**
	 * Orders without an id are skipped; on a repeated id the later entity wins.
	 */
	public Map<Long,TestOrder> toIdMap(List<TestOrder> entitys){
		Map<Long,TestOrder> idMaps = new HashMap<Long,TestOrder>();
		for(TestOrder entity : entitys){
			if(entity.getOrderId() != null){
				idMaps.put(entity.getOrderId(), entity);
			}
		}
		return idMaps;
	}
	public Object getPrimaryKeyValue(TestOrder entity) {
		return entity.getOrderId();
	}
	/**
	 * The value must be a Long or null; anything else throws ClassCastException.
	 */
	public void setPrimaryKeyValue(TestOrder entity, Object value) {
		entity.setOrderId((Long)value);
	}
	@Override
	public TestOrder mapToObject(Map<String,Object> map){
		Object tempValue= null;
		TestOrder entity= new TestOrder();
		tempValue = map.get(orderId.fieldName());
		if(tempValue != null){
			entity.setOrderId((Long)tempValue);
		}
		tempValue = map.get(userId.fieldName());
		if(tempValue != null){
			entity.setUserId((Long)tempValue);
		}
		tempValue = map.get(amount.fieldName());
		if(tempValue != null){
			entity.setAmount((BigDecimal)tempValue);
		}
		return entity;
	}
}
