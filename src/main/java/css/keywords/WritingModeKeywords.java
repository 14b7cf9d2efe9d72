/*
 * Maps the writing-mode keywords horizontal-tb, vertical-rl and vertical-lr to WritingModeValue
 * constants and back. parse lower-cases the token, looks up its table index and stores the
 * matching constant in result[0]; serialize switches on getValue() to return the keyword.
 */
package css.keywords;

import app.drawing.options.WritingModeValue;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class WritingModeKeywords extends KeywordParser {
	
	private static final KeywordTable keywords = new KeywordTable("horizontal-tb", "vertical-rl", "vertical-lr");

	@Override
	public final boolean parse(String token, CssValue[] result) {
		// The array must really be a WritingModeValue[] with at least one slot, or the cast or the
		// store fails.
		WritingModeValue[] valueSet = (WritingModeValue[])result;
		switch (keywords.indexOf(StringUtils2.toLower(token)))
		{
			case 0:
				valueSet[0] = WritingModeValue.VALUE_0;
				break;
			case 1:
				valueSet[0] = WritingModeValue.VALUE_1;
				break;
			case 2:
				valueSet[0] = WritingModeValue.VALUE_2;
				break;
			default:
				throw new ArgumentException("value");
		}
		
		return true;
	}

	@Override
	public final String serialize(CssValue value) {
		switch (((WritingModeValue)value).getValue())
		{
			case 0:
				return "horizontal-tb";
			case 1:
				return "vertical-rl";
			case 2:
				return "vertical-lr";
			default:
				throw new ArgumentException("value");
		}
	}
}
