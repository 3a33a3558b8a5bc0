/*
 * Tracks the open transactions of the current thread in a ThreadLocal map keyed by session factory
 * catalog. beginTransaction stores a TransactionState holding a connection proxy from
 * getConnectionProxy(false), unless that catalog already has one. commit and rollback go through
 * every state of the thread, then clear the thread's map. So one call ends all of a thread's
 * transactions together.
 */
package com.data.access.transaction;

import com.data.access.core.DBSessionFactory;
import com.data.access.exception.CommitTransactionException;
import com.data.access.inter.IConnectionProxy;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 事务管理
 * 
 *
 */
public class TransactionManager {
	
	/**
	 * Factories sharing a catalog share one entry.
	 */
	final static ThreadLocal<Map<String, TransactionState>> localTransaction = new ThreadLocal<Map<String, TransactionState>>();
	
	/**
	 * Default for the no-argument beginTransaction. If unset, the null factory fails at
	 * getCatalog.
	 */
	static DBSessionFactory sessionFactory;
	
	static void clearTransaction() {
		localTransaction.remove();
	}
	
	public static TransactionState getTransactionState(DBSessionFactory _sessionFactory) {
		// Throws NullPointerException when this thread has no map, so check
		// isExistsTransactionState first.
		return localTransaction.get().get(_sessionFactory.getCatalog());
	}
	
	public static boolean isExistsTransactionState(DBSessionFactory _sessionFactory) {
		if(localTransaction.get() == null) return false;
		if(localTransaction.get().get(_sessionFactory.getCatalog()) != null) return true;
		return false;
	}
	
	
	public static void setSessionFactory(DBSessionFactory _sessionFactory) {
		sessionFactory = _sessionFactory;
	}
	
	public static void beginTransaction() {
		beginTransaction(sessionFactory);
	}

	public static void beginTransaction(DBSessionFactory _sessionFactory) {
		// A repeated begin for the same catalog keeps the existing state and opens no new
		// connection.
		if(!isExistsTransactionState(_sessionFactory)) {
			TransactionState tranState = new TransactionState();
			IConnectionProxy connectProxy = _sessionFactory.getConnectionProxy(false);
			tranState.setConnectionProxy(connectProxy);

			Map<String, TransactionState> factoryMap = localTransaction.get();
			if(factoryMap == null) {
				factoryMap = new HashMap<String, TransactionState>();
				localTransaction.set(factoryMap);
			}
			factoryMap.put(_sessionFactory.getCatalog(), tranState);
		}
		return;
	}

	public static void rollback() {
		Map<String, TransactionState> tranMap = localTransaction.get();
		if(tranMap == null) {
			System.out.println("transaction is null");
			return;
		}
		SQLException exception = null;
		// Keeps going after a failure so every connection is tried. Only the last exception is
		// rethrown.
		for(Map.Entry<String, TransactionState> entry : tranMap.entrySet()) {
			if(entry.getValue().getConnectionProxy() == null) continue;
			try {
				entry.getValue().getConnectionProxy().rollback(true);
				System.out.println("transaction is rollback");
			} catch (SQLException e) {
				e.printStackTrace();
				exception = e;//note : only last exception 
			}
		}
		// Cleared before rethrowing, so the thread starts fresh even after a failure.
		clearTransaction();
		if(exception != null) throw new CommitTransactionException("rollback transaction fail",exception);
	}

	public static void commit() {
		Map<String, TransactionState> tranMap = localTransaction.get();
		// With nothing begun, commit returns silently, unlike rollback, which prints.
		if(tranMap == null) return;
		SQLException exception = null;
		for(Map.Entry<String, TransactionState> entry : tranMap.entrySet()) {
			if(entry.getValue().getConnectionProxy() == null) continue;
			try {
				entry.getValue().getConnectionProxy().commit(true);
			} catch (SQLException e) {
				e.printStackTrace();
				exception = e;//note : only last exception
			}
		}
		clearTransaction();
		if(exception != null) throw new CommitTransactionException("commit transaction fail",exception);
	}
	
}
