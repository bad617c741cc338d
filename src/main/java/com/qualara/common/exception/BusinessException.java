/*
 * Defines a checked exception, taking only a message, for errors meant for the user, such as the
 * item service's empty-name check.
 */
package com.qualara.common.exception;

import com.qualara.base.BaseException;

/**
 * 业务异常，其信息直接显示给用户
 */
public class BusinessException extends BaseException {

	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}
}
