/*
 * Maps the keywords normal, sub and super to VerticalAlignValue constants and back: parse finds a
 * keyword's slot in the shared KeywordTable and stores the matching constant in the caller's
 * array, and format turns a value's index back into text. The table, the parse cases and the
 * format cases must keep the same order.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.values.CssValue;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import app.drawing.options.VerticalAlignValue;

final class VerticalAlignKeyword extends KeywordParser
{
	@Override
	public final boolean parse(final String keyword, final CssValue[] value)
	{
		VerticalAlignValue[] verticalAlignValue = (VerticalAlignValue[]) value;

		int index = keywords.find(StringUtils2.toLower(keyword));
		switch (index)
		{
			case 0:
				verticalAlignValue[0] = VerticalAlignValue.VALUE_0;
				return true;

			case 1:
				verticalAlignValue[0] = VerticalAlignValue.VALUE_1;
				return true;

			case 2:
				verticalAlignValue[0] = VerticalAlignValue.VALUE_2;
				return true;

			default:
				// Any index without a case, such as one from a keyword not in the table, throws
				// here, so parse never returns false.
				throw new ArgumentException("value");
		}
	}

	@Override
	public final String format(final CssValue value)
	{
		int index = ((VerticalAlignValue) value).getIndex();
		switch (index)
		{
			case 0:
				return "normal";

			case 1:
				return "sub";

			case 2:
				return "super";

			default:
				throw new ArgumentException("value");
		}
	}

	/**
	 * 'normal', 'sub', 'super'
	 */
	private static final KeywordTable keywords = new KeywordTable("normal", "sub", "super");
}
