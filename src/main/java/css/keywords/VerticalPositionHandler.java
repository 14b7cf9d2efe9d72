/*
 * Parses the keywords bottom and top into VerticalPosition constants using a two-entry table, and
 * format turns VerticalPosition codes 0 and 1 into keyword text.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.VerticalPosition;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class VerticalPositionHandler extends KeywordParser
{
	private static final KeywordTable keywords = new KeywordTable("bottom", "top");

	@Override
	public final boolean tryParse(String token, CssValue[] value)
	{
		// Only slot 0 of the out array is written, and the cast needs a VerticalPosition array at
		// runtime.
		final VerticalPosition[] result = (VerticalPosition[])value;
		final int index = keywords.indexOf(StringUtils2
			.toLower(token));
		if (index == 0)
		{
			result[0] = VerticalPosition.BOTTOM;
			return true;
		}
		if (index == 1)
		{
			result[0] = VerticalPosition.TOP;
			return true;
		}
		// An unknown token throws instead of returning false.
		throw new ArgumentException("value");
	}

	@Override
	public final String format(CssValue value)
	{
		final int index = ((VerticalPosition)value).getValue();
		if (index == 0)
		{
			return "top";
		}
		if (index == 1)
		{
			return "bottom";
		}
		throw new ArgumentException("value");
	}
}
