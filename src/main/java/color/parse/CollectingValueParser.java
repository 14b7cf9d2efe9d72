/*
 * Base for parsers that hand their terms to a PropertyHandler through apply instead of producing a
 * single value, which is why parse always throws.
 */
package color.parse;

import app.collections2.List2;
import app.model.node.CodedItem;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import psd.error.NotSupportedException;

public abstract class CollectingValueParser extends ValueParser {

	protected static void addValues(PropertyHandler h, String property, List2<Term> values, boolean complete) {
		// An empty list does nothing; otherwise the terms are linked into a chain and the first
		// term of that chain is passed to the handler.
		if (values.size() == 0) {
			return;
		}
		Term t = ValueNode.linkAll(values).getFirst();
		h.parseValue(property, t, complete);
	}

	protected static void addValue(PropertyHandler h, String property, Term value2, boolean complete) {
		h.parseValue(property, value2, complete);
	}

	@Override
	public CodedItem parse(Term term, StyleSheet css) {
		throw new NotSupportedException("See individual properties.");
	}

	public abstract void apply(StyleSheet css, PropertyHandler h, Term term, boolean complete);
}
