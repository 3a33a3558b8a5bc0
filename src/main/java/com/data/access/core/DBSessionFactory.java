/*
 * Builds DBSession objects that share one SqlStatementExecutor and draw connections from a
 * DataSource. The constructor passes itself to TransactionManager and overwrites the static
 * instance field, so the last factory built is the one kept there. When TransactionManager holds a
 * transaction state for this factory, auto-mode requests reuse that state's connection proxy.
 * Otherwise each request gets a new ConnectionProxy.
 */
package com.data.access.core;

import com.data.access.common.CommonConst;
import com.data.access.executor.SqlStatementExecutor;
import com.data.access.inter.IConnectionProxy;
import com.data.access.inter.ISqlStatementExecutor;
import com.data.access.transaction.TransactionManager;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class DBSessionFactory {
	private DataSource dataSource;
	private ISqlStatementExecutor defaultExecutor;
	private String catalogName;
	public static DBSessionFactory instance = null;
	
	public DBSessionFactory(DataSource dataSource){
		new CommonConst();
		this.dataSource=dataSource;
		defaultExecutor=new SqlStatementExecutor();
		TransactionManager.setSessionFactory(this);
		instance = this;
	}
	
	public DBSession getDBSession(){
		if(TransactionManager.isExistsTransactionState(this)){
			return new DBSession(TransactionManager.getTransactionState(this).getConnectionProxy(),defaultExecutor);
		}else{
		    return new DBSession(this.getConnectionProxy(true),defaultExecutor);
		}
	}
	
	/**
	 * For false this always yields a new manual-commit proxy, even inside a transaction.
	 */
	public DBSession getDBSession(boolean isAuto){
		return new DBSession(this.getConnectionProxy(isAuto),defaultExecutor);
	}

	public IConnectionProxy getConnectionProxy(boolean isAuto){
		if(TransactionManager.isExistsTransactionState(this)&&isAuto){
		    return TransactionManager.getTransactionState(this).getConnectionProxy();
		}else{
		    return new ConnectionProxy(dataSource,isAuto);
		}
	}
	
	/**
	 * Caches the catalog after the first successful read. On SQLException the stack trace is
	 * printed and the cached value is returned, possibly null, so a later call tries again.
	 */
	public String getCatalog(){
		Connection conn = null;
		try{
			if(catalogName!=null){
				return catalogName;
			}
			conn = dataSource.getConnection();
			catalogName = conn.getCatalog();
			conn.close();
		}catch(SQLException e){
			e.printStackTrace();
			if(conn!=null){
				try {
					conn.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}
		return catalogName;
	}
}
