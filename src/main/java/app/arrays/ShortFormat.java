/*
 * Static short helpers that delegate parsing to ShortParser.parseRadix and formatting to
 * NumberFormatter.formatShort, with the format argument passed first.
 */
package app.arrays;

import app.core.runtime.NumberFormatter;
import app.core.runtime.ShortParser;

public final class ShortFormat
{
	public static short parseShort(String s, int radix, Callback callback)
	{
		return ShortParser.parseRadix(s, radix, callback);
	}

	public static String formatShort(short s, String format, Callback numberFormat)
	{
		return NumberFormatter.formatShort(format, s, numberFormat);
	}
}
