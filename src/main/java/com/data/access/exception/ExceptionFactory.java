/*
 * Helper that cannot be instantiated; wrapException wraps any exception in an unchecked
 * RunntimeSQLException with the given message.
 */
package com.data.access.exception;

public class ExceptionFactory {

	private ExceptionFactory() {

	}

	public static RuntimeException wrapException(String message, Exception e) {
		return new RunntimeSQLException(message, e);
	}

}
