/*
 * Small string helpers that forward to IgnoreCaseMatcher and to the runtime StringUtils2. That
 * runtime class has the same simple name as this one, so it is always referenced fully qualified
 * here.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig;

/**
 * Strings helper
 * 
 * 
 */
public class StringUtils2 {
	private static final char[] SEMICOLON = new char[]{';'};
	private static final char[] COMMA = new char[]{','};

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/** Empty byte array */
	public static final byte[] EMPTY_BYTES = new byte[0];



	public static boolean equalsIgnoreCase(String a, String b) {
		return IgnoreCaseMatcher.equalsIgnoreCase(a, b);

	}


	/**
	 * With ignoreCase set, both strings are upper-cased before the search, so "Arial" contains
	 * "rial" gives true (index 1 of "ARIAL"). The search itself uses the ordinal
	 * indexOfOrdinal.
	 */
	public static boolean contains(String source, String subString, boolean ignoreCase) {
		if (ignoreCase) {
			source = app.array2.StringUtils2.toUpper(source);
			subString = app.array2.StringUtils2.toUpper(subString);
		}
		return app.array2.StringUtils2.indexOfOrdinal(source, subString) >= 0;
	}


	/**
	 * Both null and zero-length strings give false.
	 */
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}

}
