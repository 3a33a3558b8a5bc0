/*
 * Unchecked exception for SQL execution failures; ExceptionFactory.wrapException creates it from a
 * message and the original exception.
 */
package com.data.access.exception;

/**
 * RunntimeSQLException sql执行异常
 * 
 */
public class RunntimeSQLException extends RuntimeException {

	private static final long serialVersionUID = 7339914809405759477L;

	public RunntimeSQLException(String message, Exception e) {
		super(message, e);
	}
}
