/*
 * Maps the ruby keywords exclude-ruby and include-ruby to RubyValue constants and back. parse goes
 * by table index after lower-casing, and serialize goes by the constant's numeric value.
 */
package css.keywords;

import app.drawing.options.RubyValue;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class RubyKeywords extends KeywordParser {
	
	private static final KeywordTable keywords = new KeywordTable("exclude-ruby", "include-ruby");

	@Override
	public final boolean parse(String token, CssValue[] result) {
		RubyValue[] valueSet = (RubyValue[])result;
		switch (keywords.indexOf(StringUtils2.toLower(token))) {
			case 0:
				valueSet[0] = RubyValue.VALUE_0;
				break;
			case 1:
				valueSet[0] = RubyValue.VALUE_1;
				break;
			default:
				// Unknown tokens throw rather than return false, so parse only ever returns true.
				throw new ArgumentException("token");
		}
		return true;
	}

	@Override
	public final String serialize(CssValue value) {
		switch (((RubyValue)value).getValue()) {
			case 0:
				return "exclude-ruby";
			case 1:
				return "include-ruby";
			default:
				throw new ArgumentException("value");
		}
	}
}
