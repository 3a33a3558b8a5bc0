/*
 * Unchecked exception for a failed transaction rollback, keeping a message and the underlying
 * cause.
 */
package com.data.access.exception;

public class RollBackTransactionException extends RuntimeException {

	private static final long serialVersionUID = 4636956361321451170L;

	public RollBackTransactionException(String message, Exception e) {
		super(message, e);
	}
}
