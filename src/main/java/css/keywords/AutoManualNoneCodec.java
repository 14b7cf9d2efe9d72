/*
 * Maps "none", "manual" and "auto" to AutoManualNoneValue constants and back. Parse lower-cases
 * the token, finds its KeywordTable position and stores the constant in slot 0 of the caller's
 * array.
 */
package css.keywords;

import app.drawing.options.AutoManualNoneValue;
import css.keywords.KeywordTable;
import css.keywords.KeywordValue;
import psd.error.ArgumentException;
import app.array2.StringUtil;

final class AutoManualNoneCodec extends KeywordCodec {
	private static final KeywordTable keywords = new KeywordTable("none",
		"manual", "auto");

	@Override
	public final boolean parse(String token, KeywordValue[] values) {
		AutoManualNoneValue[] outputs = (AutoManualNoneValue[]) values;
		// Positions follow the table order, which lists "none" first, so "auto" is position 2 and
		// yields AUTO; any other position throws.
		switch (keywords.indexOf(StringUtil.toLower(token))) {
			case 0: {
				outputs[0] = AutoManualNoneValue.NONE;
				return true;
			}
			case 1: {
				outputs[0] = AutoManualNoneValue.MANUAL;
				return true;
			}
			case 2: {
				outputs[0] = AutoManualNoneValue.AUTO;
				return true;
			}
			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public final String format(KeywordValue value) {
		switch (((AutoManualNoneValue) value).getIndex()) {
			case 0: return "none";
			case 1: return "manual";
			case 2: return "auto";
			default:
				throw new ArgumentException("value");
		}
	}
}
