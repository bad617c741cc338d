/*
 * Defines a checked application exception that carries only a message, under the common base
 * exception.
 */
package com.qualara.common.exception;

import com.qualara.base.BaseException;

/**
 * 应用异常
 */
public class AppException extends BaseException {

	private static final long serialVersionUID = 1L;

	public AppException(String message) {
		super(message);
	}
}
