/*
 * Year-month type that parses normalized text with the pattern yyyy-MM and orders values by their
 * time.
 */
package xml.schema.model;

import app.arrays.Attributes;
import app.arrays.DeepCopyable;

final class YearMonthFunction extends BaseValue {
	YearMonthFunction() {
		whitespace = 2;
	}

	@Override
	final int getTag() {
		return BaseValue.HIGH_MASK;
	}

	@Override
	public final int getArity() {
		return 21;
	}

	final DeepCopyable parseYearMonth(String s, StringTranslator vt, Context2 ctx) {
		return new app.collect.Value<>(Attributes.parseDate(normalize(s), "yyyy-MM", null));
	}

	@Override
	final int compareKind(Object a, Object b) {
		// Two Attributes values compare to -1, 0 or 1; any other pair gives 2, a result outside
		// that range.
		if (a instanceof Attributes && b instanceof Attributes) {
			int res = Attributes.compare((Attributes) a, (Attributes) b);

			if (res < 0) {
				return -1;
			} else if (res > 0) {
				return 1;
			} else {
				return 0;
			}
		}

		return 2;
	}

	@Override
	public final Object parseValue(String s, StringTranslator ev, Context2 ctx) {
		// Public parsing forwards to parseYearMonth.
		return parseYearMonth(s, ev, ctx);
	}
}
