/*
 * Parses the two keywords mix and repeat into LengthUnit constants and formats LengthUnit codes 0
 * and 1 back to those words. Anything else, in either direction, throws ArgumentException.
 */
package css.keywords;

import psd.error.ArgumentException;
import app.svg.model.LengthUnit;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class BlendModeHandler extends KeywordParser
{
	private static final KeywordTable keywords = new KeywordTable("mix", "repeat");

	@Override
	public final boolean tryParse(String token, CssValue[] value)
	{
		// The caller's array must be a LengthUnit array at runtime, or this cast throws
		// ClassCastException.
		final LengthUnit[] result = (LengthUnit[])value;
		final int index = keywords.indexOf(
			StringUtils2.toLower(token));
		if (index == 0)
		{
			result[0] = LengthUnit.MIX;
			return true;
		}
		if (index == 1)
		{
			result[0] = LengthUnit.RELATIVE;
			return true;
		}
		throw new ArgumentException("token");
	}

	@Override
	public final String format(CssValue value)
	{
		final int index = ((LengthUnit)value).getValue();
		if (index == 0)
		{
			return "mix";
		}
		if (index == 1)
		{
			return "repeat";
		}
		throw new ArgumentException("value");
	}
}
