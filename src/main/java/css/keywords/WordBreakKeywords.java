/*
 * Converts normal and break-word to WordBreakValue constants and back. parse matches the
 * lower-cased token against the table, so "Break-Word" gives index 1 and VALUE_1; serialize
 * returns "break-word" for getValue() 1.
 */
package css.keywords;

import app.drawing.options.WordBreakValue;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class WordBreakKeywords extends KeywordParser {
	
	private static final KeywordTable keywords = new KeywordTable("normal", "break-word");

	@Override
	public final boolean parse(String token, CssValue[] result) {
		WordBreakValue[] valueSet = (WordBreakValue[])result;
		switch (keywords.indexOf(StringUtils2.toLower(token))) {
			case 0:
				valueSet[0] = WordBreakValue.VALUE_0;
				break;
			case 1:
				valueSet[0] = WordBreakValue.VALUE_1;
				break;
			default:
				// Tokens not in the table throw ArgumentException before result[0] is touched.
				throw new ArgumentException("value");
		}
		
		return true;
	}

	@Override
	public final String serialize(CssValue value) {
		switch (((WordBreakValue)value).getValue()) {
			case 0:
				return "normal";
			case 1:
				return "break-word";
			default:
				throw new ArgumentException("value");
		}
	}
}
