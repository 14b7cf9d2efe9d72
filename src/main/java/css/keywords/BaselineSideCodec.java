/*
 * Maps "auto", "alphabetic", "below", "left" and "right" to BaselineSideValue constants and back.
 * Parse reads the lower-cased token's position in a static KeywordTable and writes the result into
 * slot 0 of the caller's array.
 */
package css.keywords;

import app.drawing.options.BaselineSideValue;
import css.keywords.KeywordTable;
import css.keywords.KeywordValue;
import psd.error.ArgumentException;
import app.array2.StringUtil;

final class BaselineSideCodec extends KeywordCodec {
	private static final KeywordTable keywords = new KeywordTable("auto", "alphabetic",
		"below", "left", "right");

	@Override
	public final boolean parse(String token, KeywordValue[] values) {
		// Only slot 0 is filled, so the array needs at least one element, and a wrongly typed
		// array fails here with ClassCastException.
		BaselineSideValue[] outputs = (BaselineSideValue[]) values;
		switch (keywords.indexOf(StringUtil.toLower(token))) {
			case 0: {
				outputs[0] = BaselineSideValue.AUTO;
				return true;
			}
			case 1: {
				outputs[0] = BaselineSideValue.ALPHABETIC;
				return true;
			}
			case 2: {
				outputs[0] = BaselineSideValue.BELOW;
				return true;
			}
			case 3: {
				outputs[0] = BaselineSideValue.LEFT;
				return true;
			}
			case 4: {
				outputs[0] = BaselineSideValue.RIGHT;
				return true;
			}
			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public final String format(KeywordValue value) {
		// The switch works on getIndex, so index 3 gives "left".
		switch (((BaselineSideValue) value).getIndex()) {
			case 0: return "auto";
			case 1: return "alphabetic";
			case 2: return "below";
			case 3: return "left";
			case 4: return "right";
			default:
				throw new ArgumentException("value");
		}
	}
}
