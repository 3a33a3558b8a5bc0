/*
 * Keeps one JDBC connection per proxy, opened lazily from the DataSource and reused until
 * released. In auto mode each statement commits itself, so commit and rollback do nothing and
 * relaseConnection closes the connection. In manual mode commit and rollback act on the open
 * connection and relaseConnection leaves it open, so only commit(true) or rollback(true) close it.
 */
package com.data.access.core;

import com.data.access.inter.IConnectionProxy;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class ConnectionProxy implements IConnectionProxy{
	private Connection connection = null;
	private DataSource dataSource ;
	private boolean isAuto = true;
	
	public ConnectionProxy(DataSource dataSource){
		this.dataSource=dataSource;
	}
	
	public ConnectionProxy(DataSource dataSource,boolean isAuto){
		this.dataSource=dataSource;
		this.isAuto=isAuto;
	}
	public Connection getConnection() throws SQLException {
		if(connection==null){
			connection=dataSource.getConnection();
		}
		// The auto-commit flag is applied on every call, including reuse of an existing
		// connection.
		connection.setAutoCommit(isAuto);
		return connection;
	}

	public void relaseConnection() throws SQLException {
		if(!isAuto){
			return;
		}
		if(connection!=null){
			connection.close();
			connection=null;
		}
	}

	public void commit() throws SQLException {
		if(isAuto){
			return;
		}
		if(connection!=null){
			connection.commit();
		}
	}

	public void rollback() throws SQLException {
		if(isAuto){
			return;
		}
		if(connection!=null){
			connection.rollback();
		}
	}

	/**
	 * Commits unless in auto mode, where each statement is already committed; state true also
	 * closes and drops the connection, even when the commit fails, so the next getConnection opens
	 * a fresh one.
	 */
	public void commit(boolean state) throws SQLException {
		if(connection==null){
			return;
		}
		try {
			if(!isAuto){
				connection.commit();
			}
		} finally {
			if(state){
				connection.close();
				connection=null;
			}
		}
	}

	/**
	 * Rolls back only in manual mode; state true closes and drops the connection even if the
	 * rollback throws.
	 */
	public void rollback(boolean state) throws SQLException {
		if(connection==null){
			return;
		}
		try {
			if(!isAuto){
				connection.rollback();
			}
		} finally {
			if(state){
				connection.close();
				connection=null;
			}
		}
	}

}
