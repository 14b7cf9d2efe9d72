/*
 * Conversions between XML text and values: name checks, and the lexical forms of the numeric
 * schema types (surrounding whitespace allowed, INF, -INF and NaN for the floating types).
 */
package xml.schema.model;

import app.arrays.OutOfRangeException;

final class FontParseError {
	private FontParseError() {
	}

	/** Returns name when it matches the XML Name production, else throws. */
	public static String checkName(String name) {
		if (name == null || name.length() == 0)
			throw new OutOfRangeException("The empty string '' is not a valid name.");
		if (!CharStringSource.isValidName(name))
			throw new OutOfRangeException("'" + name + "' is not a valid XML name.");
		return name;
	}

	/** The check for processing-instruction targets and other names given by callers. */
	public static String validateName(String name) {
		return checkName(name);
	}

	/** An xs:double lexical form as a Double. */
	public static Double parseNumber(String text) {
		String s = trim(text);
		if ("INF".equals(s))
			return Double.POSITIVE_INFINITY;
		if ("-INF".equals(s))
			return Double.NEGATIVE_INFINITY;
		if ("NaN".equals(s))
			return Double.NaN;
		checkDecimalForm(s, text);
		return Double.valueOf(s);
	}

	/** An xs:float lexical form as a Float. */
	public static Float lookupValue(String text) {
		String s = trim(text);
		if ("INF".equals(s))
			return Float.POSITIVE_INFINITY;
		if ("-INF".equals(s))
			return Float.NEGATIVE_INFINITY;
		if ("NaN".equals(s))
			return Float.NaN;
		checkDecimalForm(s, text);
		return Float.valueOf(s);
	}

	/** An xs:unsignedInt lexical form, 0 to 4294967295, as a Long. */
	public static Long getEnumValue(String text) {
		String s = trim(text);
		try {
			long value = Long.parseLong(s.startsWith("+") ? s.substring(1) : s);
			if (value < 0 || value > 0xFFFFFFFFL)
				throw new OutOfRangeException("Value was either too large or too small for an unsigned 32-bit integer.");
			return value;
		} catch (NumberFormatException e) {
			throw new OutOfRangeException("Input string '" + text + "' was not in a correct format.");
		}
	}

	private static String trim(String text) {
		if (text == null)
			throw new OutOfRangeException("Value cannot be null.", "text");
		int start = 0;
		int end = text.length();
		while (start < end && isWhitespace(text.charAt(start)))
			start++;
		while (end > start && isWhitespace(text.charAt(end - 1)))
			end--;
		return text.substring(start, end);
	}

	private static boolean isWhitespace(char c) {
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}

	/** Digits with an optional sign, point and exponent; Java's own forms such as "Infinity" are refused. */
	private static void checkDecimalForm(String s, String text) {
		if (!s.matches("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][+-]?\\d+)?"))
			throw new OutOfRangeException("Input string '" + text + "' was not in a correct format.");
	}
}
