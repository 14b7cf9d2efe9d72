/*
 * Translates the nine font-stretch keywords to FontStretch constants and back. tryParse looks up
 * StringUtils2.toLower(token) in a static table and stores the matching constant in slot 0 of the
 * caller's array. format reads getValue and returns the keyword for codes 0 through 8.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.FontStretch;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class FontStretchHandler extends KeywordParser
{
	/**
	 * Position here is the index tested in tryParse: normal is 0, the condensed entries run 1 to
	 * 4, and the expanded entries run 5 to 8. So "semi-expanded" sits at 5 and yields
	 * FontStretch.SEMI_EXPANDED.
	 */
	private static final KeywordTable keywords = new KeywordTable("normal", "ultra-condensed",
		"extra-condensed", "condensed", "semi-condensed", "semi-expanded", "expanded",
		"extra-expanded", "ultra-expanded");

	@Override
	public final boolean tryParse(String token, CssValue[] value)
	{
		final FontStretch[] result = (FontStretch[])value;
		final int index = keywords.indexOf(StringUtils2.toLower(
			token));
		if (index == 0)
		{
			result[0] = FontStretch.NORMAL;
			return true;
		}
		if (index == 1)
		{
			result[0] = FontStretch.ULTRA_CONDENSED;
			return true;
		}
		if (index == 2)
		{
			result[0] = FontStretch.EXTRA_CONDENSED;
			return true;
		}
		if (index == 3)
		{
			result[0] = FontStretch.CONDENSED;
			return true;
		}
		if (index == 4)
		{
			result[0] = FontStretch.SEMI_CONDENSED;
			return true;
		}
		if (index == 5)
		{
			result[0] = FontStretch.SEMI_EXPANDED;
			return true;
		}
		if (index == 6)
		{
			result[0] = FontStretch.EXPANDED;
			return true;
		}
		if (index == 7)
		{
			result[0] = FontStretch.EXTRA_EXPANDED;
			return true;
		}
		if (index == 8)
		{
			result[0] = FontStretch.ULTRA_EXPANDED;
			return true;
		}
		// Reached for any index outside 0 to 8, so a true return always means result[0] was set.
		throw new ArgumentException("value");
	}

	@Override
	public final String format(CssValue value)
	{
		final int index = ((FontStretch)value).getValue();
		if (index == 0)
		{
			return "normal";
		}
		if (index == 1)
		{
			return "ultra-condensed";
		}
		if (index == 2)
		{
			return "extra-condensed";
		}
		if (index == 3)
		{
			return "condensed";
		}
		if (index == 4)
		{
			return "semi-condensed";
		}
		if (index == 5)
		{
			return "semi-expanded";
		}
		if (index == 6)
		{
			return "expanded";
		}
		if (index == 7)
		{
			return "extra-expanded";
		}
		if (index == 8)
		{
			return "ultra-expanded";
		}
		throw new ArgumentException("value");
	}
}
