/*
 * Maps six dominant-baseline keywords to DominantBaselineValue constants and back. Parse looks the
 * lower-cased token up in a static KeywordTable whose order fixes each case number, and format
 * turns a value's index into keyword text.
 */
package css.keywords;

import app.drawing.options.DominantBaselineValue;
import css.keywords.KeywordTable;
import css.keywords.KeywordValue;
import psd.error.ArgumentException;
import app.array2.StringUtil;

final class DominantBaselineCodec extends KeywordCodec {
	/**
	 * The switch in parse relies on these positions, so inserting a keyword shifts every later
	 * case; for example, "middle" is position 3 and must stay there to yield MIDDLE.
	 */
	private static final KeywordTable keywords = new KeywordTable("before-edge",
		"text-before-edge", "central", "middle", "hanging", "mathematical");

	@Override
	public final boolean parse(String token, KeywordValue[] values) {
		DominantBaselineValue[] outputs = (DominantBaselineValue[]) values;
		switch (keywords.indexOf(StringUtil.toLower(token))) {
			case 0: {
				outputs[0] = DominantBaselineValue.BEFORE_EDGE;
				return true;
			}
			case 1: {
				outputs[0] = DominantBaselineValue.TEXT_BEFORE_EDGE;
				return true;
			}
			case 2: {
				outputs[0] = DominantBaselineValue.CENTRAL;
				return true;
			}
			case 3: {
				outputs[0] = DominantBaselineValue.MIDDLE;
				return true;
			}
			case 4: {
				outputs[0] = DominantBaselineValue.HANGING;
				return true;
			}
			case 5: {
				outputs[0] = DominantBaselineValue.MATHEMATICAL;
				return true;
			}
			default:
				// An unknown token throws rather than returning false.
				throw new ArgumentException("value");
		}
	}

	@Override
	public final String format(KeywordValue value) {
		switch (((DominantBaselineValue) value).getIndex()) {
			case 0: return "before-edge";
			case 1: return "text-before-edge";
			case 2: return "central";
			case 3: return "middle";
			case 4: return "hanging";
			case 5: return "mathematical";
			default:
				throw new ArgumentException("value");
		}
	}
}
