/*
 * Turns term types 33 and 34 into value nodes that keep the term's float with unit codes 16 and
 * 17; every other type throws an unsupported-type error.
 */
package color.parse;

import app.css.value.CounterIncrement;
import app.model.node.CodedItem;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;

abstract class PercentageParser extends ValueParser {

	@Override
	public CodedItem parse(Term term, StyleSheet css) {
		switch (term.getType()) {
			case 33:
				return new CounterIncrement(term.getFloatValue(), (short) 16);
			case 34:
				return new CounterIncrement(term.getFloatValue(), (short) 17);
			default:
				throw ParseErrors.unsupportedUnit(term.getType());
		}
	}
}
