/*
 * Converts the ten East Asian variant keywords, from normal through ruby, to EastAsianVariant
 * constants and back. tryParse finds the lowered token's position in a static table and stores the
 * matching constant in slot 0 of the caller's array. format reads the integer code and returns the
 * keyword whose table position equals that code.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.EastAsianVariant;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class EastAsianVariantHandler extends KeywordParser
{
	/**
	 * Indexes 0 to 9 follow this order, and format's codes use the same numbering. So "jis90"
	 * parses to index 3, and a value with code 3 formats back to "jis90".
	 */
	private static final KeywordTable keywords = new KeywordTable("normal", "jis78", "jis83",
		"jis90", "jis04", "simplified", "traditional", "full-width", "proportional-width",
		"ruby");

	@Override
	public final boolean tryParse(String token, CssValue[] value)
	{
		final EastAsianVariant[] result = (EastAsianVariant[])value;
		final int index = keywords.indexOf(
			StringUtils2.toLower(token));
		if (index == 0)
		{
			result[0] = EastAsianVariant.NORMAL;
			return true;
		}
		if (index == 1)
		{
			result[0] = EastAsianVariant.JIS78;
			return true;
		}
		if (index == 2)
		{
			result[0] = EastAsianVariant.JIS83;
			return true;
		}
		if (index == 3)
		{
			result[0] = EastAsianVariant.JIS90;
			return true;
		}
		if (index == 4)
		{
			result[0] = EastAsianVariant.JIS04;
			return true;
		}
		if (index == 5)
		{
			result[0] = EastAsianVariant.SIMPLIFIED;
			return true;
		}
		if (index == 6)
		{
			result[0] = EastAsianVariant.TRADITIONAL;
			return true;
		}
		if (index == 7)
		{
			result[0] = EastAsianVariant.FULL_WIDTH;
			return true;
		}
		if (index == 8)
		{
			result[0] = EastAsianVariant.PROPORTIONAL_WIDTH;
			return true;
		}
		if (index == 9)
		{
			result[0] = EastAsianVariant.RUBY;
			return true;
		}
		// Every index outside 0 to 9 lands here, so the method either returns true or throws.
		throw new ArgumentException("value");
	}

	@Override
	public final String format(CssValue value)
	{
		final int index = ((EastAsianVariant)value).getValue();
		if (index == 0)
		{
			return "normal";
		}
		if (index == 1)
		{
			return "jis78";
		}
		if (index == 2)
		{
			return "jis83";
		}
		if (index == 3)
		{
			return "jis90";
		}
		if (index == 4)
		{
			return "jis04";
		}
		if (index == 5)
		{
			return "simplified";
		}
		if (index == 6)
		{
			return "traditional";
		}
		if (index == 7)
		{
			return "full-width";
		}
		if (index == 8)
		{
			return "proportional-width";
		}
		if (index == 9)
		{
			return "ruby";
		}
		// Codes below 0 or above 9 are rejected here rather than formatted.
		throw new ArgumentException("value");
	}
}
