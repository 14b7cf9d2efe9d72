/*
 * Parses and formats the none, normal and spell-out keywords as SpeakAsValue constants. Parsing
 * goes by the lowercased table position and formatting by the value's getIndex, so the two
 * switches are kept in step by hand rather than through the table.
 */
package css.keywords;

import app.drawing.options.SpeakAsValue;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class SpeakAsHandler extends KeywordHandler {
	private static final KeywordTable keywords = new KeywordTable(
		"none", // 0
		"normal", // 1
		"spell-out" // 2
	);

	@Override
	public final boolean tryParse(String Parse, CssValue[] Return) {
		int index = keywords.indexOf(StringUtils2.toLower(Parse));
		switch (index) {
		case 0:
			Return[0] = SpeakAsValue.NONE;
			break;
		case 1:
			Return[0] = SpeakAsValue.NORMAL;
			break;
		case 2:
			Return[0] = SpeakAsValue.SPELL_OUT;
			break;
		default: throw new ArgumentException("token");
		}
		return true;
	}

	/**
	 * Any input that is not a SpeakAsValue fails at the cast; indexes outside 0 to 2 throw
	 * ArgumentException rather than yielding a default string.
	 */
	@Override
	public final String format(CssValue input) {
		String str;
		int index = ((SpeakAsValue)input).getIndex();
		switch (index) {
		case 0:
			str = "none";
			break;
		case 1:
			str = "normal";
			break;
		case 2:
			str = "spell-out";
			break;
		default: throw new ArgumentException("value");
		}
		return str;
	}

}
