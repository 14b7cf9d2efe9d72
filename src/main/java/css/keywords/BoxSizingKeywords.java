/*
 * Converts the box-sizing keywords border-box, padding-box and content-box to BoxSizingValue2
 * constants and back. Lookup is by position in the keyword table after lower-casing, so
 * "Content-Box" resolves to index 2 and VALUE_2; serialize maps getValue() 2 back to
 * "content-box".
 */
package css.keywords;

import app.drawing.options.BoxSizingValue2;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class BoxSizingKeywords extends KeywordParser {
	
	private static final KeywordTable keywords = new KeywordTable("border-box", "padding-box", "content-box");

	@Override
	public final boolean parse(String token, CssValue[] result) {
		BoxSizingValue2[] valueSet = (BoxSizingValue2[])result;
		switch (keywords.indexOf(StringUtils2.toLower(token)))
		{
			case 0:
				valueSet[0] = BoxSizingValue2.VALUE_0;
				break;
			case 1:
				valueSet[0] = BoxSizingValue2.VALUE_1;
				break;
			case 2:
				valueSet[0] = BoxSizingValue2.VALUE_2;
				break;
			default:
				// Unmatched tokens throw, so the true return only signals success.
				throw new ArgumentException("value");
		}
		
		return true;
	}

	@Override
	public final String serialize(CssValue value) {
		switch (((BoxSizingValue2)value).getValue())
		{
			case 0:
				return "border-box";
			case 1:
				return "padding-box";
			case 2:
				return "content-box";
			default:
				throw new ArgumentException("value");
		}
	}
}
