// Written by CodeGenerator (com.data.access.generator) from src/test/resources/test_schema.sql.
package com.data.access.testdb.data;

import com.data.access.testdb.domain.*;
import com.data.access.core.EntityContainer;
import com.data.access.core.BaseDao;
import com.data.access.core.DBSessionFactory;


/**
 * Holds one BaseDao per entity in static fields; they stay null until an instance is constructed.
 */
public class DBContext {

	public static BaseDao<TestOrder,Long> TestOrder;
	public static BaseDao<TestUser,Long> TestUser;

	/**
	 * Each construction replaces both static DAOs and registers them in EntityContainer under
	 * their entity classes.
	 */
	public DBContext(){
		TestOrder = new BaseDao<TestOrder,Long>(TestOrderDataObject.getInstance());
		TestUser = new BaseDao<TestUser,Long>(TestUserDataObject.getInstance());
		EntityContainer.register(TestOrder.class,TestOrder);
		EntityContainer.register(TestUser.class,TestUser);
	}


	/**
	 * Runs the plain constructor first so the DAOs exist before the session factory is set on
	 * them.
	 */
	public DBContext(DBSessionFactory sessionFactory){
		this();
		TestOrder.setDBSessionFactory(sessionFactory);
		TestUser.setDBSessionFactory(sessionFactory);
	}

	/**
	 * Field descriptors bound to the singletons, usable without constructing a DBContext.
	 */
	public static class DataObjects{
		public final static TestOrderDataObject TestOrder = TestOrderDataObject.getInstance();
		public final static TestUserDataObject TestUser = TestUserDataObject.getInstance();
	}
}
