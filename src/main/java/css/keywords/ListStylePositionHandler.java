/*
 * Converts between the list-style-position keywords and ListStylePositionValue constants: tryParse
 * looks the lowercased text up in a two-entry table, and format switches on getIndex to pick a
 * literal.
 */
package css.keywords;

import app.drawing.options.ListStylePositionValue;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class ListStylePositionHandler extends KeywordHandler {
	private static final KeywordTable keywords = new KeywordTable(
		"inside", // 0
		"outside" // 1
	);

	/**
	 * Position 0 ("inside") yields INSIDE and position 1 yields OUTSIDE, written to Return[0]; any
	 * other index throws, so the method only ever returns true.
	 */
	@Override
	public final boolean tryParse(String Parse, CssValue[] Return) {
		int index = keywords.indexOf(StringUtils2.toLower(Parse));
		switch (index) {
		case 0:
			Return[0] = ListStylePositionValue.INSIDE;
			break;
		case 1:
			Return[0] = ListStylePositionValue.OUTSIDE;
			break;
		default: throw new ArgumentException("value");
		}
		return true;
	}

	@Override
	public final String format(CssValue input) {
		String str;
		int index = ((ListStylePositionValue)input).getIndex();
		switch (index) {
		case 0:
			str = "outside";
			break;
		case 1:
			str = "inside";
			break;
		default: throw new ArgumentException("value");
		}
		return str;
	}

}
