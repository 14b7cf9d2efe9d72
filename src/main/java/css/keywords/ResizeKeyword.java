/*
 * Maps the resize keywords none, both, horizontal and vertical to ResizeValue constants. parse
 * stores VALUE_n for table slot n, and format returns the keyword for index n.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.values.CssValue;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import app.drawing.options.ResizeValue;

final class ResizeKeyword extends KeywordParser
{
	@Override
	public final boolean parse(final String keyword, final CssValue[] value)
	{
		ResizeValue[] resizeValue = (ResizeValue[]) value;

		// none, both, horizontal, vertical
		int index = keywords.find(StringUtils2.toLower(keyword));
		switch (index)
		{
			// Example: "vertical" is table slot 3, so ResizeValue.VALUE_3 is stored and true is
			// returned. No case returns false.
			case 0:
				resizeValue[0] = ResizeValue.VALUE_0;
				return true;

			case 1:
				resizeValue[0] = ResizeValue.VALUE_1;
				return true;

			case 2:
				resizeValue[0] = ResizeValue.VALUE_2;
				return true;

			case 3:
				resizeValue[0] = ResizeValue.VALUE_3;
				return true;

			default:
				// Any other slot, including a failed lookup, throws ArgumentException.
				throw new ArgumentException("value");
		}
	}

	@Override
	public final String format(final CssValue value)
	{
		int index = ((ResizeValue) value).getIndex();
		switch (index)
		{
			case 0:
				return "none";

			case 1:
				return "both";

			case 2:
				return "horizontal";

			case 3:
				return "vertical";

			default:
				throw new ArgumentException("value");
		}
	}

	private static final KeywordTable keywords = new KeywordTable("none", "both", "horizontal", "vertical");
}
