/*
 * Checks strings for emptiness. A string of spaces is not empty, and isNotEmpty is the exact
 * negation of isEmpty.
 */
package com.qualara.common.util;

public class StringUtils {

	// null或""为空
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
