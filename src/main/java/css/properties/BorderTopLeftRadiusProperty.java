/*
 * Computes border-top-left-radius as a list by running the base computation on every term in the
 * chain.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ElementList;
import color.parse.ParsedPropertyBase;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;

public class BorderTopLeftRadiusProperty extends ParsedPropertyBase {
	@Override
	public String getName() {
		return "border-top-left-radius";
	}

	@Override
	public CodedItem parse(Term term, StyleSheet sheet) {
		ElementList list = new ElementList();
		// Follows getNext from the first term, adding one element per term in order, so two terms
		// give two elements; a null term gives an empty list.
		for (Term t = term; t != null; t = t.getNext()) {
			list.add(super.parse(t, sheet));
		}
		return list;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BORDER_TOP_LEFT_RADIUS;
	}
}
