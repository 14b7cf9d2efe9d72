/*
 * Maps the transform-style keywords flat and preserve-3d to Band2 constants and back. parse writes
 * the constant chosen by the lower-cased token's table index into result[0]; serialize returns the
 * keyword for getValue() 0 or 1.
 */
package css.keywords;

import app.drawing.options.Band2;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class TransformStyleKeywords extends KeywordParser {
	
	private static final KeywordTable keywords = new KeywordTable("flat", "preserve-3d");
	
	@Override
	public final boolean parse(String token, CssValue[] result) {
		Band2[] valueSet = (Band2[])result;
		
		switch (keywords.indexOf(StringUtils2.toLower(token)))
		{
			case 0:
				valueSet[0] = Band2.VALUE_0;
				break;
			case 1:
				valueSet[0] = Band2.VALUE_1;
				break;
			default:
				throw new ArgumentException("value");
		}
		return true;
	}

	@Override
	public final String serialize(CssValue value) {
		switch (((Band2)value).getValue())
		{
			case 0:
				return "flat";
			case 1:
				return "preserve-3d";
			default:
				// Any other value, such as 2, throws ArgumentException rather than returning a
				// default keyword.
				throw new ArgumentException("value");
		}
	}
}
