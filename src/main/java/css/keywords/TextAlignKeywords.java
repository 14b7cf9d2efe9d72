/*
 * Converts the text alignment keywords center, justify, left and right to TextAlignValue2
 * constants and back. The table order differs from the constants' order, so parse translates each
 * table index to a constant explicitly, and serialize switches on the constant's value rather than
 * on the index.
 */
package css.keywords;

import app.drawing.options.TextAlignValue2;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class TextAlignKeywords extends KeywordParser {
	
	// Table order differs from the value order: left = 0, right = 1, center = 2, justify = 3
	private static final KeywordTable keywords = new KeywordTable("center", "justify", "left", "right");

	@Override
	public final boolean parse(String token, CssValue[] result) {
		TextAlignValue2[] valueSet = (TextAlignValue2[])result;
		switch (keywords.indexOf(StringUtils2.toLower(token)))
		{
			case 0:
				// Index 0 is "center", which becomes VALUE_2; serialize gives "center" back for
				// value 2, so the two switches must be edited together.
				valueSet[0] = TextAlignValue2.VALUE_2;
				break;
			case 1:
				valueSet[0] = TextAlignValue2.VALUE_3;
				break;
			case 2:
				valueSet[0] = TextAlignValue2.VALUE_0;
				break;
			case 3:
				valueSet[0] = TextAlignValue2.VALUE_1;
				break;
			default:
				throw new ArgumentException("value");
		}
		return true;
	}

	@Override
	public final String serialize(CssValue value) {
		switch (((TextAlignValue2)value).getValue())
		{
			case 0:
				return "left";
			case 1:
				return "right";
			case 2:
				return "center";
			case 3:
				return "justify";
			default:
				throw new ArgumentException("value");
		}
	}
}
