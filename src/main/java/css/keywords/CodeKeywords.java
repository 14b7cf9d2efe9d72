/*
 * Maps the keywords code and none to CodeValue constants and back. parse lower-cases the token,
 * finds it in the table and stores the constant in result[0]; serialize returns the keyword for
 * getValue() 0 or 1.
 */
package css.keywords;

import app.drawing.options.CodeValue;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class CodeKeywords extends KeywordParser {
	
	private static final KeywordTable keywords = new KeywordTable("code", "none");
	
	@Override
	public final boolean parse(String token, CssValue[] result) {
		// The cast fails unless the caller passes a CodeValue[].
		CodeValue[] valueSet = (CodeValue[])result;
		switch (keywords.indexOf(StringUtils2.toLower(token))) {
			case 0:
				valueSet[0] = CodeValue.VALUE_0;
				break;
			case 1:
				valueSet[0] = CodeValue.VALUE_1;
				break;
			default:
				throw new ArgumentException("token");
		}
		
		return true;
	}

	@Override
	public final String serialize(CssValue value) {
		switch (((CodeValue)value).getValue()) {
			case 0:
				return "code";
			case 1:
				return "none";
			default:
				throw new ArgumentException("value");
		}
	}
}
