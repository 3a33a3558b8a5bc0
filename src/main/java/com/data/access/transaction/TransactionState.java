/*
 * Holds one transaction's connection proxy. Closing it, as in try-with-resources, rolls that
 * connection back if one is set.
 */
package com.data.access.transaction;

import com.data.access.inter.IConnectionProxy;

public class TransactionState implements AutoCloseable {

	private IConnectionProxy connectionProxy;

	public IConnectionProxy getConnectionProxy() {
		return connectionProxy;
	}

	public void setConnectionProxy(IConnectionProxy connectionProxy) {
		this.connectionProxy = connectionProxy;
	}

	@Override
	public void close() throws Exception {
		if(connectionProxy != null) connectionProxy.rollback(true);
	}

	
}
