/*
 * Static byte helpers that delegate parsing to ByteParser and formatting to
 * NumberFormatter.formatByte. Overloads without a format string pass null as the format. Overloads
 * without a Callback pass NumberSymbols.createFallback() in its place. The format string always
 * goes first and the byte second, whatever order the wrapper takes them in.
 */
package app.arrays;

import app.text.collation.NumberSymbols;
import app.numparse.ByteParser;
import app.numparse.NumberFormatter;

public final class ByteFormat
{
	public static String formatByte(byte b)
	{
		return NumberFormatter.formatByte(null, b, NumberSymbols.createFallback());
	}

	public static byte parseByteRadix(String s, int radix, Callback callback)
	{
		return ByteParser.parseByte(s, radix, callback);
	}

	public static byte parseByte(String s, Callback callback)
	{
		return ByteParser.parseByteDefault(s, callback);
	}

	public static String formatByteWithFormat(byte b, String s)
	{
		return NumberFormatter.formatByte(s, b, NumberSymbols.createFallback());
	}

	public static String formatByteWith(byte b, Callback numberFormat)
	{
		return NumberFormatter.formatByte(null, b, numberFormat);
	}

	public static String formatByteAsWith(byte b, String s, Callback numberFormat)
	{
		return NumberFormatter.formatByte(s, b, numberFormat);
	}
}
