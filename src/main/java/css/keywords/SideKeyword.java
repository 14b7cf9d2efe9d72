/*
 * Converts the side keywords above, behind, front and back to SideValue constants and back. parse
 * uses the keyword's table slot as the constant suffix, and format reads getIndex in the same
 * order, so all three lists must change together.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.values.CssValue;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import app.drawing.options.SideValue;

final class SideKeyword extends KeywordParser
{
	@Override
	public final boolean parse(final String keyword, final CssValue[] value)
	{
		SideValue[] sideValue = (SideValue[]) value;

		int index = keywords.find(StringUtils2.toLower(keyword));
		switch (index)
		{
			case 0:
				sideValue[0] = SideValue.VALUE_0;
				return true;

			case 1:
				sideValue[0] = SideValue.VALUE_1;
				return true;

			case 2:
				sideValue[0] = SideValue.VALUE_2;
				return true;

			case 3:
				sideValue[0] = SideValue.VALUE_3;
				return true;

			default:
				// An unknown keyword throws instead of returning false, so parse returns true only
				// on success.
				throw new ArgumentException("token");
		}
	}

	@Override
	public final String format(final CssValue value)
	{
		int index = ((SideValue) value).getIndex();
		switch (index)
		{
			case 0:
				return "above";

			case 1:
				return "behind";

			case 2:
				return "front";

			case 3:
				return "back";

			default:
				throw new ArgumentException("value");
		}
	}

	private static final KeywordTable keywords = new KeywordTable("above", "behind", "front", "back");
}
