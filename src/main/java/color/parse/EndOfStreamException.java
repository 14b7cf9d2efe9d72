/*
 * Turns term types 31 and 32 (milliseconds and seconds) into value nodes that keep the term's
 * float with unit codes 14 and 15; every other type throws an unsupported-type error.
 */
package color.parse;

import app.css.value.CounterIncrement;
import app.model.node.CodedItem;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;

abstract class EndOfStreamException extends ValueParser {

	@Override
	public CodedItem parse(Term term, StyleSheet css) {
		switch (term.getType()) {
			case 31:
				return new CounterIncrement(term.getFloatValue(), (short) 14);
			case 32:
				return new CounterIncrement(term.getFloatValue(), (short) 15);
			default:
				throw ParseErrors.unsupportedUnit(term.getType());
		}
	}
}
