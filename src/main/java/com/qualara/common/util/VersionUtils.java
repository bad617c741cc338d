/*
 * Compares dotted numeric version strings part by part and checks whether a version falls within a
 * range.
 */
package com.qualara.common.util;

public class VersionUtils {

	/**
	 * 按"."分隔逐段比较数字版本号，缺少的段按0计。
	 * @return 负数、0或正数
	 */
	public static int compareVersion(String v1, String v2) {
		String[] parts1 = v1.split("\\.");
		String[] parts2 = v2.split("\\.");
		int length = Math.max(parts1.length, parts2.length);
		for (int i = 0; i < length; i++) {
			// Parts are compared as numbers: "1.10" is greater than "1.9", and "1.2" equals
			// "1.2.0". A non-numeric part throws NumberFormatException.
			int n1 = i < parts1.length ? Integer.parseInt(parts1[i].trim()) : 0;
			int n2 = i < parts2.length ? Integer.parseInt(parts2[i].trim()) : 0;
			if (n1 != n2) {
				return n1 < n2 ? -1 : 1;
			}
		}
		return 0;
	}

	// min <= version <= max，两端都包含
	public static boolean isBetweenVersionNotNull(String version, String min, String max) {
		// For example, "2.0" lies between "1.5" and "2.0" because both comparisons include
		// equality.
		return compareVersion(version, min) >= 0 && compareVersion(version, max) <= 0;
	}
}
