/*
 * Parses text-transform keywords into TextTransformValue constants through a static KeywordTable
 * lookup of the lower-cased token, and format returns a string for each value index.
 */
package css.keywords;

import app.drawing.options.TextTransformValue;
import css.keywords.KeywordTable;
import css.keywords.KeywordValue;
import psd.error.ArgumentException;
import app.array2.StringUtil;

final class TextTransformCodec extends KeywordCodec {
	private static final KeywordTable keywords = new KeywordTable("capitalize",
		"lowercase", "none", "uppercase", "full-width");

	@Override
	public final boolean parse(String token, KeywordValue[] values) {
		// Only outputs[0] is written, so the array must be a TextTransformValue array with at
		// least one slot.
		TextTransformValue[] outputs = (TextTransformValue[]) values;
		// The position in the keyword table selects the constant; for example, "uppercase" is
		// position 3 and yields UPPERCASE. Any other position throws instead of returning false.
		switch (keywords.indexOf(StringUtil.toLower(token))) {
			case 0: {
				outputs[0] = TextTransformValue.CAPITALIZE;
				return true;
			}
			case 1: {
				outputs[0] = TextTransformValue.LOWERCASE;
				return true;
			}
			case 2: {
				outputs[0] = TextTransformValue.NONE;
				return true;
			}
			case 3: {
				outputs[0] = TextTransformValue.UPPERCASE;
				return true;
			}
			case 4: {
				outputs[0] = TextTransformValue.FULL_WIDTH;
				return true;
			}
			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public final String format(KeywordValue value) {
		switch (((TextTransformValue) value).getIndex()) {
			case 0: return "Capitalize";
			case 1: return "Uppercase";
			case 2: return "Lowercase";
			case 3: return "None";
			case 4: return "full-width";
			default:
				throw new ArgumentException("value");
		}
	}
}
