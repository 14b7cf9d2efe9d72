/*
 * Maps eight marker-shape keywords to MarkerShapeValue constants. Parse looks the lower-cased
 * token up in a static KeywordTable and stores the constant that matches its position in the
 * caller's array, while format turns a value's getIndex result into keyword text through its own
 * switch.
 */
package css.keywords;

import app.drawing.options.MarkerShapeValue;
import css.keywords.KeywordTable;
import css.keywords.KeywordValue;
import psd.error.ArgumentException;
import app.array2.StringUtil;

final class MarkerShapeCodec extends KeywordCodec {
	/**
	 * The keywords are listed alphabetically, and the case numbers in parse follow this order, so
	 * "sesame" at position 6 yields SESAME.
	 */
	private static final KeywordTable keywords = new KeywordTable("circle",
		"dot", "double-circle", "filled", "none", "open", "sesame", "triangle");

	@Override
	public final boolean parse(String token, KeywordValue[] values) {
		MarkerShapeValue[] outputs = (MarkerShapeValue[]) values;
		switch (keywords.indexOf(StringUtil.toLower(token))) {
			case 0: {
				outputs[0] = MarkerShapeValue.CIRCLE;
				return true;
			}
			case 1: {
				outputs[0] = MarkerShapeValue.DOT;
				return true;
			}
			case 2: {
				outputs[0] = MarkerShapeValue.DOUBLE_CIRCLE;
				return true;
			}
			case 3: {
				outputs[0] = MarkerShapeValue.FILLED;
				return true;
			}
			case 4: {
				outputs[0] = MarkerShapeValue.NONE;
				return true;
			}
			case 5: {
				outputs[0] = MarkerShapeValue.OPEN;
				return true;
			}
			case 6: {
				outputs[0] = MarkerShapeValue.SESAME;
				return true;
			}
			case 7: {
				outputs[0] = MarkerShapeValue.TRIANGLE;
				return true;
			}
			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public final String format(KeywordValue value) {
		// The cases here follow getIndex rather than the table order above, so editing one switch
		// does not update the other.
		switch (((MarkerShapeValue) value).getIndex()) {
			case 0: return "none";
			case 1: return "filled";
			case 2: return "open";
			case 3: return "dot";
			case 4: return "circle";
			case 5: return "double-circle";
			case 6: return "triangle";
			case 7: return "sesame";
			default:
				throw new ArgumentException("value");
		}
	}
}
