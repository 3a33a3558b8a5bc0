/*
 * Unchecked exception for a value that fails validation, taking a message and optionally the
 * exception that caused it.
 */
package com.data.access.exception;

/**
 * 验证值
 * 
 */
public class ValidValueException extends RuntimeException {

	private static final long serialVersionUID = 7813900815326527098L;

	public ValidValueException(String message) {
		super(message);
	}

	public ValidValueException(String message, Exception e) {
		super(message, e);
	}
	
}
