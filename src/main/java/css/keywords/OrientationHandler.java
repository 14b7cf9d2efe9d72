/*
 * Parses the keywords portrait and landscape into SubtableKindAlt constants and formats codes 0
 * and 1 back to them. Anything else throws ArgumentException.
 */
package css.keywords;

import psd.error.ArgumentException;
import app.array2.StringUtils2;
import css.keywords.SubtableKindAlt;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class OrientationHandler extends KeywordParser
{
	private static final KeywordTable keywords = new KeywordTable("portrait", "landscape");

	@Override
	public final boolean tryParse(String token, CssValue[] value)
	{
		// Only slot 0 of the caller's array is written, and that array must be a SubtableKindAlt
		// array at runtime for this cast to succeed.
		final SubtableKindAlt[] result = (SubtableKindAlt[])value;
		final int index = keywords.indexOf(StringUtils2
			.toLower(token));
		if (index == 0)
		{
			result[0] = SubtableKindAlt.PORTRAIT;
			return true;
		}
		if (index == 1)
		{
			result[0] = SubtableKindAlt.LANDSCAPE;
			return true;
		}
		throw new ArgumentException("value");
	}

	@Override
	public final String format(CssValue value)
	{
		final int index = ((SubtableKindAlt)value).getValue();
		if (index == 0)
		{
			return "portrait";
		}
		if (index == 1)
		{
			return "landscape";
		}
		throw new ArgumentException("value");
	}
}
