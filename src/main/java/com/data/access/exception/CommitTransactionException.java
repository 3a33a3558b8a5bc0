/*
 * Unchecked exception for a failed transaction commit, keeping a message and the underlying cause.
 */
package com.data.access.exception;

public class CommitTransactionException extends RuntimeException {

	private static final long serialVersionUID = 8571346136105372022L;

	public CommitTransactionException(String message, Exception e) {
		super(message, e);
	}
}
