/*
 * Static helper returning an upper-cased copy of a String array in the default locale; a null
 * array or element throws NullPointerException.
 */
package higa.util;

public class TextUtil {
	public static String[] toUpperStringArray(String[] values) {
		final int count = values.length;
		final String[] newValues = new String[count];
		for (int i = 0; i < count; i++) {
			newValues[i] = values[i].toUpperCase();
		}
		return newValues;
	}
	
	private TextUtil() {
	}
}
