// Written by CodeGenerator (com.data.access.generator) from src/test/resources/test_schema.sql.
package com.data.access.testdb.data;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import com.data.access.testdb.domain.TestUser;
import java.util.Map;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.List;
import com.data.access.common.*;
import com.data.access.core.*;
import com.data.access.inter.*;
import com.data.access.statement.*;


/**
 * Maps TestUser to table t_test_user with seven column descriptors and the prebuilt statements the
 * base DAO runs; the select test reads id, name and age from here to build filters and selects.
 */
public class TestUserDataObject extends DataObject<TestUser>{

	/**
	 * Singleton created on the first getInstance call; DBContext.DataObjects and each DBContext
	 * constructor obtain it through that call.
	 */
	private static TestUserDataObject instance;
	public IDataField<Long> id;
	public IDataField<String> name;
	public IDataField<Integer> age;
	public IDataField<BigDecimal> score;
	public IDataField<Date> birthday;
	public IDataField<Timestamp> createTime;
	public IDataField<String> remark;

	private TestUserDataObject(){
		super.tableName = "t_test_user";
		// Only id, the primary field, has both boolean flags set; createTime is the one field
		// whose column name, create_time, differs from its property name.
		id = new DataField<TestUser,Long>("id","id",CommonType.BIGINT,true,true,this){
			@Override
			public Long getValue(TestUser entity) {
				return entity.getId();
			}
			@Override
			public void setValue(TestUser entity,Long value) {
				entity.setId(value);
			}
		};
		name = new DataField<TestUser,String>("name","name",CommonType.VARCHAR,false,false,this){
			@Override
			public String getValue(TestUser entity) {
				return entity.getName();
			}
			@Override
			public void setValue(TestUser entity,String value) {
				entity.setName(value);
			}
		};
		age = new DataField<TestUser,Integer>("age","age",CommonType.INT,false,false,this){
			@Override
			public Integer getValue(TestUser entity) {
				return entity.getAge();
			}
			@Override
			public void setValue(TestUser entity,Integer value) {
				entity.setAge(value);
			}
		};
		score = new DataField<TestUser,BigDecimal>("score","score",CommonType.DECIMAL,false,false,this){
			@Override
			public BigDecimal getValue(TestUser entity) {
				return entity.getScore();
			}
			@Override
			public void setValue(TestUser entity,BigDecimal value) {
				entity.setScore(value);
			}
		};
		// birthday and createTime use java.sql.Date and Timestamp, matching the DATE and DATETIME
		// types.
		birthday = new DataField<TestUser,Date>("birthday","birthday",CommonType.DATE,false,false,this){
			@Override
			public Date getValue(TestUser entity) {
				return entity.getBirthday();
			}
			@Override
			public void setValue(TestUser entity,Date value) {
				entity.setBirthday(value);
			}
		};
		createTime = new DataField<TestUser,Timestamp>("create_time","createTime",CommonType.DATETIME,false,false,this){
			@Override
			public Timestamp getValue(TestUser entity) {
				return entity.getCreateTime();
			}
			@Override
			public void setValue(TestUser entity,Timestamp value) {
				entity.setCreateTime(value);
			}
		};
		remark = new DataField<TestUser,String>("remark","remark",CommonType.TEXT,false,false,this){
			@Override
			public String getValue(TestUser entity) {
				return entity.getRemark();
			}
			@Override
			public void setValue(TestUser entity,String value) {
				entity.setRemark(value);
			}
		};
		// Column order for baseSelect and every other statement selecting dataFields: id, name,
		// age, score, birthday, createTime, remark.
		super.dataFields = new IDataField[]{
			this.id,
			this.name,
			this.age,
			this.score,
			this.birthday,
			this.createTime,
			this.remark
		};
		// Keyed by fieldName(), which mapToObject also uses to look up result values.
		super.dataFieldMaps.put(this.id.fieldName(),this.id);
		super.dataFieldMaps.put(this.name.fieldName(),this.name);
		super.dataFieldMaps.put(this.age.fieldName(),this.age);
		super.dataFieldMaps.put(this.score.fieldName(),this.score);
		super.dataFieldMaps.put(this.birthday.fieldName(),this.birthday);
		super.dataFieldMaps.put(this.createTime.fieldName(),this.createTime);
		super.dataFieldMaps.put(this.remark.fieldName(),this.remark);
		// Needs id assigned first, since primaryField() returns it; shared by baseUpdate and both
		// by-id updates so they set the same columns.
		List<IDataField> updateFields = Utils.getFields(this.dataFields, this.primaryField());
		super.baseSelect =  new SelectStatement(this).select(this.dataFields).build();
		super.baseUpdate =  new UpdateStatement(this).set(updateFields).build();
		super.baseDelete =  new DeleteStatement(this).build();
		// Counts over the id column with no alias.
		super.countSqlStatement = new SelectStatement(this).select(this.id.count(null)).build();
		super.insertSqlStatement = new InsertStatement(this).build();
		// Key-filtered variants: eq() on id for single-row statements, in() for the by-ids
		// statements.
		super.updateSqlStatement = new UpdateStatement(this).set(updateFields).where(this.id.eq()).build();
		super.updateByIdsSqlStatement = new UpdateStatement(this).set(updateFields).where(this.id.in()).build();
		super.deleteSqlStatement = new DeleteStatement(this).where(this.id.eq()).build();
		super.deleteByIdsSqlStatement = new DeleteStatement(this).where(this.id.in()).build();
		super.selectSqlStatement = new SelectStatement(this).select(this.dataFields).where(this.id.eq()).build();
		super.selectByIdsSqlStatement = new SelectStatement(this).select(this.dataFields).where(this.id.in()).build();
	}
	public static TestUserDataObject getInstance(){
		if(instance == null){
			instance = new TestUserDataObject();
		}
		return instance;
	}
	@Override
	public IDataField<Long> primaryField() {
		return this.id;
	}
	@Override
	public Class<TestUser> getMetaObjectClass() {
		return TestUser.class;
	}
	@Override
	public Object newDataEntity() {
		return new TestUser();
	}
	@Override
	public List<IDataField> getDynamicDataFields(TestUser entity) {
		List<IDataField> dataFields = new ArrayList<IDataField>();
		if(entity.getId() != null){
			dataFields.add(this.id);
		}
		if(entity.getName() != null){
			dataFields.add(this.name);
		}
		if(entity.getAge() != null){
			dataFields.add(this.age);
		}
		if(entity.getScore() != null){
			dataFields.add(this.score);
		}
		if(entity.getBirthday() != null){
			dataFields.add(this.birthday);
		}
		if(entity.getCreateTime() != null){
			dataFields.add(this.createTime);
		}
		if(entity.getRemark() != null){
			dataFields.add(this.remark);
		}
		return dataFields;
	}
	@Override
	public IExpression getDynamicFilter(TestUser entity) {
		if(entity == null){
			return null;
		}
		List<IExpression> expressions = new ArrayList<IExpression>();
		if(entity.getId() != null){
			expressions.add(this.id.eq(entity.getId()));
		}
		if(entity.getName() != null){
			expressions.add(this.name.eq(entity.getName()));
		}
		if(entity.getAge() != null){
			expressions.add(this.age.eq(entity.getAge()));
		}
		if(entity.getScore() != null){
			expressions.add(this.score.eq(entity.getScore()));
		}
		if(entity.getBirthday() != null){
			expressions.add(this.birthday.eq(entity.getBirthday()));
		}
		if(entity.getCreateTime() != null){
			expressions.add(this.createTime.eq(entity.getCreateTime()));
		}
		if(entity.getRemark() != null){
			expressions.add(this.remark.eq(entity.getRemark()));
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
	 * Users without an id are left out; if two share an id, the last one in the list is kept.
	 */
	public Map<Long,TestUser> toIdMap(List<TestUser> entitys){
		Map<Long,TestUser> idMaps = new HashMap<Long,TestUser>();
		for(TestUser entity : entitys){
			if(entity.getId() != null){
				idMaps.put(entity.getId(), entity);
			}
		}
		return idMaps;
	}
	public Object getPrimaryKeyValue(TestUser entity) {
		return entity.getId();
	}
	/**
	 * Casts to Long, so a non-Long value throws ClassCastException; null clears the id.
	 */
	public void setPrimaryKeyValue(TestUser entity, Object value) {
		entity.setId((Long)value);
	}
	@Override
	public TestUser mapToObject(Map<String,Object> map){
		Object tempValue= null;
		TestUser entity= new TestUser();
		tempValue = map.get(id.fieldName());
		if(tempValue != null){
			entity.setId((Long)tempValue);
		}
		tempValue = map.get(name.fieldName());
		if(tempValue != null){
			entity.setName((String)tempValue);
		}
		tempValue = map.get(age.fieldName());
		if(tempValue != null){
			entity.setAge((Integer)tempValue);
		}
		tempValue = map.get(score.fieldName());
		if(tempValue != null){
			entity.setScore((BigDecimal)tempValue);
		}
		tempValue = map.get(birthday.fieldName());
		if(tempValue != null){
			entity.setBirthday((Date)tempValue);
		}
		tempValue = map.get(createTime.fieldName());
		if(tempValue != null){
			entity.setCreateTime((Timestamp)tempValue);
		}
		tempValue = map.get(remark.fieldName());
		if(tempValue != null){
			entity.setRemark((String)tempValue);
		}
		return entity;
	}
}
