/*
 * Forwards a class and long value to Adapter.formatValue and returns its string.
 */
package app.arrays;

public final class TypeNameFormatter
{
	public static String formatValue(final Class<?> cls, final long value)
	{
		return Adapter.formatValue(cls, value);
	}
}
