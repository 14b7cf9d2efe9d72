/*
 * Converts between XML text and values the way XML Schema writes them: numbers in the invariant
 * form with surrounding white space allowed when read, booleans as true and false.
 */
package xpath.expr;

import app.errors.schema.LocatedSchemaException;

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
