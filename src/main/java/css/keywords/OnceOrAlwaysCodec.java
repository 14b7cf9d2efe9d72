/*
 * Maps the keywords "once" and "always" to OnceOrAlwaysValue constants and back: parse lower-cases
 * the token, finds its position in a static KeywordTable and stores the matching constant in the
 * caller's array.
 */
package css.keywords;

import app.drawing.options.OnceOrAlwaysValue;
import css.keywords.KeywordTable;
import css.keywords.KeywordValue;
import psd.error.ArgumentException;
import app.array2.StringUtil;

final class OnceOrAlwaysCodec extends KeywordCodec {
	private static final KeywordTable keywords = new KeywordTable("once",
		"always");

	@Override
	public final boolean parse(String token, KeywordValue[] values) {
		OnceOrAlwaysValue[] outputs = (OnceOrAlwaysValue[]) values;
		// Parse never returns false, because any index other than 0 or 1 throws.
		switch (keywords.indexOf(StringUtil.toLower(token))) {
			case 0: {
				outputs[0] = OnceOrAlwaysValue.ONCE;
				return true;
			}
			case 1: {
				outputs[0] = OnceOrAlwaysValue.ALWAYS;
				return true;
			}
			default:
				throw new ArgumentException("token");
		}
	}

	@Override
	public final String format(KeywordValue value) {
		switch (((OnceOrAlwaysValue) value).getIndex()) {
			case 0: return "once";
			case 1: return "always";
			default:
				throw new ArgumentException("value");
		}
	}
}
