/*
 * Parses and formats the font-weight keywords bold, bolder, lighter and normal as FontWeightValue
 * constants, writing the parse result into element 0 of the caller's array.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.values.CssValue;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import app.drawing.options.FontWeightValue;

final class FontWeightKeyword extends KeywordParser
{
	@Override
	public final boolean parse(final String keyword, final CssValue[] value)
	{
		FontWeightValue[] fontWeightValue = (FontWeightValue[]) value;

		int index = keywords.find(StringUtils2.toLower(keyword));
		switch (index)
		{
			// The table is alphabetical, but the constants follow format's order of normal, bold,
			// bolder, lighter, so each slot is shifted: "bold" at slot 0 becomes VALUE_1 and
			// "normal" at slot 3 becomes VALUE_0.
			case 0:
				fontWeightValue[0] = FontWeightValue.VALUE_1;
				return true;

			case 1:
				fontWeightValue[0] = FontWeightValue.VALUE_2;
				return true;

			case 2:
				fontWeightValue[0] = FontWeightValue.VALUE_3;
				return true;

			case 3:
				fontWeightValue[0] = FontWeightValue.VALUE_0;
				return true;

			default:
				throw new ArgumentException("token");
		}
	}

	@Override
	public final String format(final CssValue value)
	{
		int index = ((FontWeightValue) value).getIndex();
		switch (index)
		{
			case 0:
				return "normal";

			case 1:
				return "bold";

			case 2:
				return "bolder";

			case 3:
				return "lighter";

			default:
				throw new ArgumentException("value");
		}
	}

	private static final KeywordTable keywords = new KeywordTable("bold", "bolder", "lighter", "normal");
}
