/*
 * Reads and writes text-decoration keywords for TextDecoration values. tryParse maps a token's
 * position in a five-entry table to one constant. format compares the value's code against 0 and
 * the single flags 1, 2, 4 and 8.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.TextDecoration;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class TextDecorationHandler extends KeywordParser
{
	private static final KeywordTable keywords = new KeywordTable("none", "underline", "overline",
		"line-through", "blink");

	@Override
	public final boolean tryParse(String token, CssValue[] value)
	{
		final TextDecoration[] result = (TextDecoration[])value;
		final int index = keywords.indexOf(
			StringUtils2.toLower(token));
		if (index == 0)
		{
			result[0] = TextDecoration.NONE;
			return true;
		}
		if (index == 1)
		{
			result[0] = TextDecoration.UNDERLINE;
			return true;
		}
		if (index == 2)
		{
			result[0] = TextDecoration.OVERLINE;
			return true;
		}
		if (index == 3)
		{
			result[0] = TextDecoration.LINE_THROUGH;
			return true;
		}
		if (index == 4)
		{
			result[0] = TextDecoration.BLINK;
			return true;
		}
		// Only single keywords are accepted, and any token not in the table throws here.
		throw new ArgumentException("token");
	}

	@Override
	public final String format(CssValue value)
	{
		// decoration values are bit flags
		final int index = ((TextDecoration)value).getValue();
		// Only exact single codes match, so a combined code such as 3, which is 1 or'd with 2,
		// matches no branch and falls through to the exception.
		if (index == 0)
		{
			return "none";
		}
		if (index == 1)
		{
			return "underline";
		}
		if (index == 2)
		{
			return "overline";
		}
		if (index == 4)
		{
			return "line-through";
		}
		if (index == 8)
		{
			return "blink";
		}
		throw new ArgumentException("value");
	}
}
