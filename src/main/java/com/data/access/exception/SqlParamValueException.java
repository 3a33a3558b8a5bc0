/*
 * Unchecked exception for invalid SQL parameter values, with the four usual RuntimeException
 * constructors: none, message, message with cause, and cause alone.
 */
package com.data.access.exception;

public class SqlParamValueException extends RuntimeException {

	private static final long serialVersionUID = 5530351938679375849L;

	public SqlParamValueException() {
		super();
	}

	public SqlParamValueException(String message) {
		super(message);
	}

	public SqlParamValueException(String message, Throwable cause) {
		super(message, cause);
	}

	public SqlParamValueException(Throwable cause) {
		super(cause);
	}

}
