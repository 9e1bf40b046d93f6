/*
 * Null checks for strings: isNull tests only for null, while isEmpty also treats a zero-length
 * string as empty.
 */
package com.alrinor.library.download;

public class StringUtil {
	public static boolean isNull(String s) {
		return s == null;
	}

	public static boolean isEmpty(String s) {
		if (s == null || s.length() == 0) {
			return true;
		}
		return false;
	}
}
