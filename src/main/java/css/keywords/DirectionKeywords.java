/*
 * Converts ltr and rtl to DirectionValue constants and back. parse lower-cases the token first, so
 * "RTL" finds index 1 and stores VALUE_1; serialize reads getValue() and returns "rtl" for 1.
 */
package css.keywords;

import app.drawing.options.DirectionValue;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class DirectionKeywords extends KeywordParser {
	
	private static final KeywordTable keywords = new KeywordTable("ltr", "rtl");

	@Override
	public final boolean parse(String token, CssValue[] result) {
		DirectionValue[] valueSet = (DirectionValue[])result;
		switch (keywords.indexOf(StringUtils2.toLower(token))) {
			case 0:
				valueSet[0] = DirectionValue.VALUE_0;
				break;
			case 1:
				valueSet[0] = DirectionValue.VALUE_1;
				break;
			default:
				// A token not in the table throws here, before anything is written, so result is
				// left unchanged.
				throw new ArgumentException("value");
		}
		
		return true;
	}

	@Override
	public final String serialize(CssValue value) {
		switch (((DirectionValue)value).getValue()) {
			case 0:
				return "ltr";
			case 1:
				return "rtl";
			default:
				throw new ArgumentException("value");
		}
	}
}
