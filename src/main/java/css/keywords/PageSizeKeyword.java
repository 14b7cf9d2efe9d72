/*
 * Maps eight page-size names (A5, A4, A3, B5, B4, letter, legal, ledger) to PageSizeValue
 * constants and back. Table slot n and format case n name the same size, so parse stores VALUE_n
 * for slot n directly.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.values.CssValue;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import app.drawing.options.PageSizeValue;

final class PageSizeKeyword extends KeywordParser
{
	@Override
	public final boolean parse(final String keyword, final CssValue[] value)
	{
		PageSizeValue[] pageSizeValue = (PageSizeValue[]) value;

		// The table entries are all lowercase, while format returns capitalised names such as
		// "A4". Matching those names again relies on the StringUtils2.toLower step here.
		int index = keywords.find(StringUtils2.toLower(keyword));
		switch (index)
		{
			case 0:
				pageSizeValue[0] = PageSizeValue.VALUE_0;
				return true;

			case 1:
				pageSizeValue[0] = PageSizeValue.VALUE_1;
				return true;

			case 2:
				pageSizeValue[0] = PageSizeValue.VALUE_2;
				return true;

			case 3:
				pageSizeValue[0] = PageSizeValue.VALUE_3;
				return true;

			case 4:
				pageSizeValue[0] = PageSizeValue.VALUE_4;
				return true;

			case 5:
				pageSizeValue[0] = PageSizeValue.VALUE_5;
				return true;

			case 6:
				pageSizeValue[0] = PageSizeValue.VALUE_6;
				return true;

			case 7:
				pageSizeValue[0] = PageSizeValue.VALUE_7;
				return true;

			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public final String format(final CssValue value)
	{
		int index = ((PageSizeValue) value).getIndex();
		switch (index)
		{
			case 0:
				return "A5";
			case 1:
				return "A4";
			case 2:
				return "A3";

			case 3:
				return "B5";
			case 4:
				return "B4";

			case 5:
				return "letter";
			case 6:
				return "legal";
			case 7:
				return "ledger";
		}

		// Reached only when getIndex lies outside 0 to 7, because every listed case returns.
		throw new ArgumentException("value");
	}

	private static final KeywordTable keywords = new KeywordTable("a5", "a4", "a3", "b5", "b4", "letter", "legal", "ledger");
}
