/*
 * Null-tolerant string helpers: isEmpty treats null like an empty string, and nullToEmpty turns
 * null into one.
 */
package com.galvitor.talent.base.util;

public class StringUtils {
	
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
	
	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}
}
