/*
 * Linear search for an element equal to target; a null or empty array returns false.
 */
package com.sh.sdk.utils;

public class ShArrays {

	public static boolean contain(Object[] array, Object target) {
		if (array == null || array.length == 0) {
			return false;
		}
		for (Object object : array) {
			if (object.equals(target)) {
				return true;
			}
		}
		return false;
	}
}
