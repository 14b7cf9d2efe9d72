/*
 * Reads and writes the keywords none, rows and columns as RowsColumnsValue constants. parse puts
 * its result in element 0 of the array the caller supplies, so that array needs at least one slot.
 * An empty array throws ArrayIndexOutOfBoundsException once a keyword matches.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.values.CssValue;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import app.drawing.options.RowsColumnsValue;

final class RowsColumnsKeyword extends KeywordParser
{
	@Override
	public final boolean parse(final String keyword, final CssValue[] value)
	{
		RowsColumnsValue[] rowsColumnsValue = (RowsColumnsValue[]) value;

		// none, rows, columns
		int index = keywords.find(StringUtils2.toLower(keyword));
		switch (index)
		{
			case 0:
				rowsColumnsValue[0] = RowsColumnsValue.VALUE_0;
				return true;

			case 1:
				rowsColumnsValue[0] = RowsColumnsValue.VALUE_1;
				return true;

			case 2:
				rowsColumnsValue[0] = RowsColumnsValue.VALUE_2;
				return true;

			default:
				throw new ArgumentException("token");
		}
	}

	@Override
	public final String format(final CssValue value)
	{
		int index = ((RowsColumnsValue) value).getIndex();
		switch (index)
		{
			case 0:
				return "none";

			case 1:
				return "rows";

			case 2:
				return "columns";

			default:
				// Covers any getIndex result other than 0, 1 or 2.
				throw new ArgumentException("value");
		}
	}

	private static final KeywordTable keywords = new KeywordTable("none", "rows", "columns");
}
