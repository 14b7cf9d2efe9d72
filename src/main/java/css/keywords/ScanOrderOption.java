/*
 * Converts scan-order keywords to ScanOrder values and back, ignoring case by lower-casing the
 * token before looking it up in a keyword table built once in the static initializer. parse stores
 * its result in slot 0 of the values array, which must really be a ScanOrder array. Unknown
 * keywords or indexes throw ArgumentException; they never return false.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.ScanOrder;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class ScanOrderOption extends KeywordParser {
	private static final KeywordTable orderNames;
	
	@Override
	public final boolean parse(final String token, final CssValue[] values) {
		final ScanOrder[] options = (ScanOrder[])values;
		// Table positions follow the constructor order, so "Alternate-Reverse" lowers to index 3
		// and maps to ALTERNATE_REVERSE; the case order here does not matter.
		switch (ScanOrderOption.orderNames.indexOf(StringUtils2.toLower(token))) {
		case 0: options[0] = ScanOrder.NORMAL; return true;
		case 1: options[0] = ScanOrder.REVERSE; return true;
		case 3: options[0] = ScanOrder.ALTERNATE_REVERSE; return true;
		case 2: options[0] = ScanOrder.ALTERNATE; return true;
		default: throw new ArgumentException("token");
		}
	}
	
	@Override
	public final String format(final CssValue value) {
		switch (((ScanOrder)value).getIndex()) {
		case 0: return "normal";
		case 1: return "reverse";
		case 2: return "alternate";
		case 3: return "alternate-reverse";
		default: throw new ArgumentException("value");
		}
	}
	
	static {
		orderNames = new KeywordTable("normal", "reverse", "alternate", "alternate-reverse");
	}
}
