/*
 * Conversions between XML text and values: name checks, the lexical forms of the numeric, binary
 * and duration schema types (surrounding whitespace allowed, INF, -INF and NaN for the floating
 * types), and the text written for numbers and booleans.
 */
package xml.schema.model;

import app.arrays.OutOfRangeException;
import app.arrays.TimeSpan;

public final class ValueConverter {
	private ValueConverter() {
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
			long value = Long.parseLong(s);
			if (value < 0 || value > 0xFFFFFFFFL)
				throw new OutOfRangeException("Value was either too large or too small for an unsigned 32-bit integer.");
			return value;
		} catch (NumberFormatException e) {
			throw new OutOfRangeException("Input string '" + text + "' was not in a correct format.");
		}
	}

	/** An xs:unsignedShort lexical form, 0 to 65535, as an Integer. */
	public static Integer wrap(String text) {
		long value = parseLong(text);
		if (value < 0 || value > 0xFFFF)
			throw new OutOfRangeException("Value was either too large or too small for an unsigned 16-bit integer.");
		return (int) value;
	}

	/** An xs:unsignedByte lexical form, 0 to 255, as a Byte holding the same eight bits. */
	public static Byte toByte(String text) {
		long value = parseLong(text);
		if (value < 0 || value > 0xFF)
			throw new OutOfRangeException("Value was either too large or too small for an unsigned byte.");
		return (byte) value;
	}

	/** An xs:decimal lexical form: digits with an optional sign and point, no exponent. */
	public static app.arrays.DotNetDecimal toDecimal(String text) {
		String s = trim(text);
		if (!s.matches("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)"))
			throw new OutOfRangeException("Input string '" + text + "' was not in a correct format.");
		return app.arrays.DotNetDecimal.parseString(s);
	}

	/** An xs:long lexical form. */
	public static long parseLong(String text) {
		String s = trim(text);
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			throw new OutOfRangeException("Input string '" + text + "' was not in a correct format.");
		}
	}

	/** An xs:boolean lexical form: true or 1, false or 0, within whitespace. */
	public static boolean toBoolean(String text) {
		String s = trim(text);
		if ("true".equals(s) || "1".equals(s))
			return true;
		if ("false".equals(s) || "0".equals(s))
			return false;
		throw new OutOfRangeException("'" + text + "' is not a valid boolean value.");
	}

	public static String formatBoolean(boolean value) {
		return value ? "true" : "false";
	}

	public static String formatLong(long value) {
		return Long.toString(value);
	}

	public static String formatInt(int value) {
		return Integer.toString(value);
	}

	/** An xs:hexBinary lexical form: pairs of hex digits, in either case. */
	public static byte[] toHexBinary(String text) {
		String s = trim(text);
		if (s.length() % 2 != 0)
			throw new OutOfRangeException("The hexBinary value '" + text + "' has an odd number of digits.");
		byte[] bytes = new byte[s.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(s.charAt(2 * i), 16);
			int low = Character.digit(s.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0)
				throw new OutOfRangeException("'" + text + "' is not a valid hexBinary value.");
			bytes[i] = (byte) (high << 4 | low);
		}
		return bytes;
	}

	/**
	 * An xs:duration lexical form such as "-P1DT2H30.5S". A year counts as 365 days and a month
	 * as 30, as a time span has no calendar.
	 */
	public static TimeSpan toTimeSpan(String text) {
		String s = trim(text);
		java.util.regex.Matcher m = java.util.regex.Pattern.compile(
				"(-)?P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d+)?)S)?)?").matcher(s);
		if (!m.matches() || s.endsWith("P") || s.endsWith("T"))
			throw new OutOfRangeException("'" + text + "' is not a valid duration.");
		long days = number(m.group(2)) * 365 + number(m.group(3)) * 30 + number(m.group(4));
		long seconds = ((days * 24 + number(m.group(5))) * 60 + number(m.group(6))) * 60;
		double fraction = m.group(7) == null ? 0 : Double.parseDouble(m.group(7));
		long ticks = seconds * 10000000L + Math.round(fraction * 10000000.0);
		return new TimeSpan(m.group(1) != null ? -ticks : ticks);
	}

	private static long number(String digits) {
		return digits == null ? 0 : Long.parseLong(digits);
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
