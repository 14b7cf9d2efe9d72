/*
 * Turns term types 28, 29 and 30 into value nodes that keep the term's float with unit codes 11,
 * 13 and 12 (types 29 and 30 take the codes in swapped order); any other type throws.
 */
package color.parse;

import app.css.value.CounterIncrement;
import app.model.node.CodedItem;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;

public abstract class SideKeywordParser extends ValueParser {

	@Override
	public CodedItem parse(Term term, StyleSheet css) {
		switch (term.getType()) {
			case 28:
				return new CounterIncrement(term.getFloatValue(), (short) 11);
			case 29:
				return new CounterIncrement(term.getFloatValue(), (short) 13);
			case 30:
				return new CounterIncrement(term.getFloatValue(), (short) 12);
			default:
				throw ParseErrors.unsupportedUnit(term.getType());
		}
	}
}
