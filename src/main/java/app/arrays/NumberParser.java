/*
 * Parses a long from a string starting at a position held in an int array, and writes the end
 * position back into that same array.
 */
package app.arrays;

public class NumberParser
{
	private static int findDigitsEnd(String s, int radix, int index)
	{
		if (index < s.length() && s.charAt(index) == '-')
			index++;
		while (index < s.length() && Character.digit(s.charAt(index), radix) != -1)
			index++;
		return index;
	}

	/**
	 * position[0] holds the start index on entry and the end index on return. For example, with s
	 * "12ab", radix 10, flags 8192 and position {0}, the end is 2, so the method returns 12 and
	 * leaves position at {2}.
	 */
	public static long parseLongAt(String s, int radix, int flags, int[] position)
	{
		if (s == null)
			throw new NullArgumentException("s");
		int start = position[0];
		int end;
		// with flags 8192 parsing stops at the first character that is not a digit
		if (flags == 8192)
			end = findDigitsEnd(s, radix, start);
		else
			end = s.length();
		String digits = s.substring(start, end);
		// The position is stored before parsing. If Long.parseLong throws a NumberFormatException,
		// for example on an empty digit run, position[0] has already moved to the end.
		position[0] = end;
		return Long.parseLong(digits, radix);
	}
}
