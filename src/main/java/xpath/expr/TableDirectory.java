/*
 * Converts between XML text and values the way XML Schema writes them: numbers in the invariant
 * form with surrounding white space allowed when read, booleans as true and false.
 */
package xpath.expr;

import app.array2.DecimalValue;
import app.errors.schema.LocatedSchemaException;
import java.math.BigDecimal;

public final class TableDirectory
{
	private TableDirectory()
	{
	}

	/**
	 * Reads an xs:long; text that is not one fails with an XML error.
	 */
	public static long parseLong(String text)
	{
		try
		{
			String trimmed = trimWhitespace(text);
			if (trimmed.startsWith("+"))
			{
				trimmed = trimmed.substring(1);
			}
			return Long.parseLong(trimmed);
		}
		catch (NumberFormatException | NullPointerException e)
		{
			throw new LocatedSchemaException("The string '" + text + "' is not a valid Int64 value.");
		}
	}

	/**
	 * Reads an xs:int; text that is not one, or lies outside the 32-bit range, fails with an XML
	 * error.
	 */
	public static int convert(String text)
	{
		return (int) parseInRange(text, Integer.MIN_VALUE, Integer.MAX_VALUE, "Int32");
	}

	/**
	 * Reads an xs:byte, -128 to 127.
	 */
	public static byte parseByte(String text)
	{
		return (byte) parseInRange(text, Byte.MIN_VALUE, Byte.MAX_VALUE, "SByte");
	}

	/**
	 * Reads an xs:unsignedByte, 0 to 255, as the byte with the same eight bits.
	 */
	public static byte lookup(String text)
	{
		return (byte) parseInRange(text, 0, 255, "Byte");
	}

	/**
	 * Reads an xs:float: a decimal or exponent form, or INF, -INF or NaN.
	 */
	public static float findState(String text)
	{
		String trimmed = text == null ? null : trimWhitespace(text);
		if ("INF".equals(trimmed))
		{
			return Float.POSITIVE_INFINITY;
		}
		if ("-INF".equals(trimmed))
		{
			return Float.NEGATIVE_INFINITY;
		}
		if ("NaN".equals(trimmed))
		{
			return Float.NaN;
		}
		// Java's own forms that XML Schema does not have ("Infinity", a hex float, a type suffix).
		if (trimmed == null || trimmed.length() == 0 || !trimmed.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?"))
		{
			throw new LocatedSchemaException("The string '" + text + "' is not a valid Single value.");
		}
		return Float.parseFloat(trimmed);
	}

	/**
	 * Reads xs:hexBinary text, two hex digits to a byte; an odd count or another character fails.
	 */
	public static byte[] wrap(String text)
	{
		String trimmed = trimWhitespace(text);
		if (trimmed.length() % 2 != 0)
		{
			throw new LocatedSchemaException("The string '" + text + "' is not a valid hexBinary value.");
		}
		byte[] bytes = new byte[trimmed.length() / 2];
		for (int i = 0; i < bytes.length; i++)
		{
			int high = Character.digit(trimmed.charAt(2 * i), 16);
			int low = Character.digit(trimmed.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0)
			{
				throw new LocatedSchemaException("The string '" + text + "' is not a valid hexBinary value.");
			}
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}

	private static long parseInRange(String text, long min, long max, String typeName)
	{
		long value;
		try
		{
			value = parseLong(text);
		}
		catch (LocatedSchemaException e)
		{
			throw new LocatedSchemaException("The string '" + text + "' is not a valid " + typeName + " value.");
		}
		if (value < min || value > max)
		{
			throw new LocatedSchemaException("The string '" + text + "' is not a valid " + typeName + " value.");
		}
		return value;
	}

	/**
	 * An xs:decimal value as a DecimalValue.
	 */
	public static DecimalValue of(BigDecimal value)
	{
		return new DecimalValue(value);
	}

	public static String formatLong(long value)
	{
		return Long.toString(value);
	}

	public static String formatBoolean(boolean value)
	{
		return value ? "true" : "false";
	}

	private static String trimWhitespace(String text)
	{
		int start = 0;
		int end = text.length();
		while (start < end && AcroFont.isWhitespace(text.charAt(start)))
		{
			start++;
		}
		while (end > start && AcroFont.isWhitespace(text.charAt(end - 1)))
		{
			end--;
		}
		return text.substring(start, end);
	}
}
