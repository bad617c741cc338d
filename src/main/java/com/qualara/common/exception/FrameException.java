/*
 * Defines the checked exception that the database and utility layers throw. It accepts a message,
 * an underlying cause, or both, and is the type that wraps reflection failures.
 */
package com.qualara.common.exception;

import com.qualara.base.BaseException;

/**
 * 框架异常
 */
public class FrameException extends BaseException {

	private static final long serialVersionUID = 1L;

	public FrameException(String message) {
		super(message);
	}

	public FrameException(Throwable cause) {
		super(cause);
	}

	public FrameException(String message, Throwable cause) {
		super(message, cause);
	}
}
