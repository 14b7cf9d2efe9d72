/*
 * Expands the pause shorthand into its pause-before and pause-after longhands instead of producing
 * one value of its own.
 */
package css.properties;

import app.collections2.List2;
import app.layout.model.PropertyId;
import css.parse.property.ParseErrors;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import color.parse.CollectingValueParser;
import app.html.engine.core.css.internal.cssom.StyleSheet;

public class Pause extends CollectingValueParser {

	@Override
	public String getName() {
		return "pause";
	}

	@Override
	public void apply(StyleSheet styleSheet,
			PropertyHandler handler, Term term, boolean important) {
		// Detaches the value's term chain into a list. One or two entries are accepted; when there
		// are more, the third entry's text goes into the error.
		List2<Term> terms = ValueNode.detachToList(term);
		if( terms.size() > 2 ) throw ParseErrors.invalidPropertyValue(terms.get(2).toString());
		// A single value applies to both before and after
		if( terms.size() == 1 ) terms.add(terms.get(0));
		// terms.get(0) needs at least one term. With 'pause: 20ms' the copied term gives both
		// longhands 20ms, each with the same important flag.
		addValue(handler, "pause-before", terms.get(0), important);
		addValue(handler, "pause-after", terms.get(1), important);
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.PAUSE;
	}

}
