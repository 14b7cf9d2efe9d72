/*
 * Translates the CSS position keywords to and from Sort4 constants. The lookup table is
 * alphabetical, while format's cases follow static, relative, absolute, fixed, so parse remaps
 * table slots instead of using them directly.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.values.CssValue;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import app.drawing.options.Sort4;

final class PositionKeyword extends KeywordParser
{
	@Override
	public final boolean parse(final String keyword, final CssValue[] value)
	{
		Sort4[] positionValue = (Sort4[]) value;

		int index = keywords.find(StringUtils2.toLower(keyword));
		switch (index)
		{
			// Example: "absolute" sits at table slot 0 but is stored as VALUE_2, the suffix that
			// format's case for absolute uses. Reordering either list means updating these cases.
			case 0:
				positionValue[0] = Sort4.VALUE_2;
				return true;

			case 1:
				positionValue[0] = Sort4.VALUE_3;
				return true;

			case 2:
				positionValue[0] = Sort4.VALUE_1;
				return true;

			case 3:
				positionValue[0] = Sort4.VALUE_0;
				return true;

			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public final String format(final CssValue value)
	{
		int index = ((Sort4) value).getIndex();
		switch (index)
		{
			case 0:
				return "static";

			case 1:
				return "relative";

			case 2:
				return "absolute";

			case 3:
				return "fixed";

			default:
				throw new ArgumentException("value");
		}
	}

	private static final KeywordTable keywords = new KeywordTable("absolute", "fixed", "relative", "static");
}
