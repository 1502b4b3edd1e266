/*
 * Static helpers that return new String arrays: an upper-cased copy and a plain copy.
 */
package higa.util;

public class StringUtil {
	/**
	 * Uses the default locale; a null element throws NullPointerException.
	 */
	public static String[] toUpperStringArray(String[] values) {
		final int count = values.length;
		final String[] newValues = new String[count];
		for (int i = 0; i < count; i++) {
			newValues[i] = values[i].toUpperCase();
		}
		return newValues;
	}
	
	public static String[] copy(String[] array) {
		// A null array yields an empty one, so callers never get null back.
		if (array == null) {
			return new String[0];
		}
		final int count = array.length;
		final String[] newArray = new String[count];
		System.arraycopy(array, 0, newArray, 0, count);
		return newArray;
	}
	
	private StringUtil() {
	}
}
