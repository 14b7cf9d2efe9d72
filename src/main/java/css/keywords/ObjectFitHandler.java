/*
 * Reads the fill, hidden, meet and slice keywords into ObjectFitValue constants and writes them
 * back as text. tryParse maps the lowercased table position to a constant; format maps getIndex to
 * a literal without consulting the table.
 */
package css.keywords;

import app.drawing.options.ObjectFitValue;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class ObjectFitHandler extends KeywordHandler {
	private static final KeywordTable keywords = new KeywordTable(
		"fill", // 0
		"hidden", // 1
		"meet", // 2
		"slice" // 3
	);

	/**
	 * "Slice" becomes "slice", position 3, giving SLICE; the caller's array needs at least one
	 * element, and unmatched input throws instead of returning false.
	 */
	@Override
	public final boolean tryParse(String Parse, CssValue[] Return) {
		int index = keywords.indexOf(StringUtils2.toLower(Parse));
		switch (index) {
		case 0:
			Return[0] = ObjectFitValue.FILL;
			break;
		case 1:
			Return[0] = ObjectFitValue.HIDDEN;
			break;
		case 2:
			Return[0] = ObjectFitValue.MEET;
			break;
		case 3:
			Return[0] = ObjectFitValue.SLICE;
			break;
		default: throw new ArgumentException("value");
		}
		return true;
	}

	@Override
	public final String format(CssValue input) {
		String str;
		int index = ((ObjectFitValue)input).getIndex();
		switch (index) {
		case 0:
			str = "fill";
			break;
		case 1:
			str = "hidden";
			break;
		case 2:
			str = "meet";
			break;
		case 3:
			str = "slice";
			break;
		default: throw new ArgumentException("value");
		}
		return str;
	}

}
