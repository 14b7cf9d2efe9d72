/*
 * Maps the keywords stretch, repeat, round and space to SpaceMode constants and back, using a
 * static keyword table whose positions line up with the integer codes that format tests.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.SpaceMode;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class SpaceModeHandler extends KeywordParser
{
	private static final KeywordTable keywords = new KeywordTable("stretch", "repeat", "round",
		"space");

	@Override
	public final boolean tryParse(String token, CssValue[] value)
	{
		// The cast needs the caller's out array to be a SpaceMode array at runtime, and only slot
		// 0 is written.
		final SpaceMode[] result = (SpaceMode[])value;
		final int index = keywords.indexOf(StringUtils2.toLower(
			token));
		if (index == 0)
		{
			result[0] = SpaceMode.STRETCH;
			return true;
		}
		if (index == 1)
		{
			result[0] = SpaceMode.REPEAT;
			return true;
		}
		if (index == 2)
		{
			result[0] = SpaceMode.ROUND;
			return true;
		}
		if (index == 3)
		{
			result[0] = SpaceMode.SPACE;
			return true;
		}
		// A token missing from the table throws ArgumentException instead of returning false.
		throw new ArgumentException("value");
	}

	@Override
	public final String format(CssValue value)
	{
		final int index = ((SpaceMode)value).getValue();
		if (index == 0)
		{
			return "stretch";
		}
		if (index == 1)
		{
			return "repeat";
		}
		if (index == 2)
		{
			return "round";
		}
		if (index == 3)
		{
			return "space";
		}
		throw new ArgumentException("value");
	}
}
