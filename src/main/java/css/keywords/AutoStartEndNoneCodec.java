/*
 * Maps "auto", "start", "end" and "none" to AutoStartEndNoneValue constants and back. Parse finds
 * the lower-cased token's position in a static KeywordTable, so a token such as "END" lands at
 * position 2 and yields END.
 */
package css.keywords;

import app.drawing.options.AutoStartEndNoneValue;
import css.keywords.KeywordTable;
import css.keywords.KeywordValue;
import psd.error.ArgumentException;
import app.array2.StringUtil;

final class AutoStartEndNoneCodec extends KeywordCodec {
	private static final KeywordTable keywords = new KeywordTable("auto",
		"start", "end", "none");

	@Override
	public final boolean parse(String token, KeywordValue[] values) {
		// Only outputs[0] is written, so the caller must pass an AutoStartEndNoneValue array with
		// at least one slot; an array of another type fails this cast.
		AutoStartEndNoneValue[] outputs = (AutoStartEndNoneValue[]) values;
		switch (keywords.indexOf(StringUtil.toLower(token))) {
			case 0: {
				outputs[0] = AutoStartEndNoneValue.AUTO;
				return true;
			}
			case 1: {
				outputs[0] = AutoStartEndNoneValue.START;
				return true;
			}
			case 2: {
				outputs[0] = AutoStartEndNoneValue.END;
				return true;
			}
			case 3: {
				outputs[0] = AutoStartEndNoneValue.NONE;
				return true;
			}
			default:
				throw new ArgumentException("token");
		}
	}

	@Override
	public final String format(KeywordValue value) {
		switch (((AutoStartEndNoneValue) value).getIndex()) {
			case 0: return "auto";
			case 1: return "start";
			case 2: return "end";
			case 3: return "none";
			default:
				throw new ArgumentException("value");
		}
	}
}
