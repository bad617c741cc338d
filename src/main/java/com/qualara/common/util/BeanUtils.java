/*
 * Sets field values by reflection, including private fields, and reports access failures as
 * FrameException.
 */
package com.qualara.common.util;

import com.qualara.common.exception.FrameException;

import java.lang.reflect.Field;

public class BeanUtils {

	// 忽略访问权限设置域成员的值
	public static void setFieldValueIgnoreAccessible(Object bean, Field field, Object value) throws FrameException {
		try {
			// Lifting the access check lets private fields be set. Runtime errors such as a value
			// of the wrong type still pass through unwrapped.
			field.setAccessible(true);
			field.set(bean, value);
		} catch (IllegalAccessException e) {
			throw new FrameException(e);
		}
	}
}
