/*
 * Turns the crop, cross and none keywords into MarksValue constants and formats them back; parsing
 * goes through the lowercased table position, formatting through the value's getIndex.
 */
package css.keywords;

import css.keywords.MarksValue;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class MarksHandler extends KeywordHandler {
	private static final KeywordTable keywords = new KeywordTable(
		"crop", // 0
		"cross", // 1
		"none" // 2
	);

	/**
	 * Only Return[0] is written; an input such as "CROSS" lowercases to position 1 and gives
	 * CROSS, while any index outside 0 to 2 throws ArgumentException.
	 */
	@Override
	public final boolean tryParse(String Parse, CssValue[] Return) {
		int index = keywords.indexOf(StringUtils2.toLower(Parse));
		switch (index) {
		case 0:
			Return[0] = MarksValue.CROP;
			break;
		case 1:
			Return[0] = MarksValue.CROSS;
			break;
		case 2:
			Return[0] = MarksValue.NONE;
			break;
		default: throw new ArgumentException("value");
		}
		return true;
	}

	@Override
	public final String format(CssValue input) {
		String str;
		int index = ((MarksValue)input).getIndex();
		switch (index) {
		case 0:
			str = "crop";
			break;
		case 1:
			str = "cross";
			break;
		case 2:
			str = "none";
			break;
		default: throw new ArgumentException("value");
		}
		return str;
	}

}
