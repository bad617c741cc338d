/*
 * Defines the checked exception root. Its three constructors pass a message, a cause, or both
 * straight to Exception.
 */
package com.qualara.base;

/**
 * 所有受检异常的基类
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public BaseException(String message) {
		super(message);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
