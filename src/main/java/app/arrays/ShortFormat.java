/*
 * Static short helpers that delegate parsing to ShortParser.parse and formatting to
 * NumberFormatter.formatShort, with the format argument passed first.
 */
package app.arrays;

import app.numparse.NumberFormatter;
import app.numparse.ShortParser;

public final class ShortFormat
{
	public static short parseShort(String s, int radix, Callback callback)
	{
		return ShortParser.parse(s, radix, callback);
	}

	public static String formatShort(short s, String format, Callback numberFormat)
	{
		return NumberFormatter.formatShort(format, s, numberFormat);
	}
}
