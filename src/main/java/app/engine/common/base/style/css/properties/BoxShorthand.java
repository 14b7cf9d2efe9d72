/*
 * Base of the shorthands that set the four sides of a box, such as margin and border-color. One to
 * three values are completed to four as ValueParser.expandBoxValues does (a, a b, a b c give
 * a a a a, a b a b, a b c b), and the four go to the top, right, bottom and left longhands in
 * that order. A fifth value makes the shorthand invalid.
 */
package app.engine.common.base.style.css.properties;

import app.collections2.List2;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import color.parse.CollectingValueParser;
import css.parse.property.ParseErrors;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;

abstract class BoxShorthand extends CollectingValueParser {

	private final String[] sides;

	protected BoxShorthand(String top, String right, String bottom, String left) {
		this.sides = new String[] { top, right, bottom, left };
	}

	@Override
	public void apply(StyleSheet css, PropertyHandler handler, Term value, boolean important) {
		List2<Term> values = ValueNode.detachToList(value);
		if (values.size() > 4) {
			throw ParseErrors.invalidPropertyValue(values.get(4).toString());
		}
		values = expandBoxValues(values, Term.class);
		for (int i = 0; i < 4; i++) {
			addValue(handler, sides[i], values.get(i), important);
		}
	}
}
