/*
 * Expands the padding shorthand into four longhands: the value's terms are detached into a list,
 * padded out to four by the usual side-copying rules, and each side is passed to
 * handler.parseValue in top, right, bottom, left order.
 */
package css.properties;

import app.collections2.List2;
import app.layout.model.PropertyId;
import color.parse.CollectingValueParser;
import css.parse.property.ParseErrors;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import app.html.engine.core.css.internal.cssom.StyleSheet;

public class PaddingShorthand
		extends CollectingValueParser
{
	
	@Override
	public String getName() {
		return "padding";
	}
	
	@Override
	public void apply(StyleSheet styleSheet, PropertyHandler handler, Term value, boolean important) {
		List2<Term> buffer = ValueNode.detachToList(value);
		
		// Expand one to three values to top, right, bottom, left
		switch (buffer.size()) {
			// One value fills every side, for example 2px gives [2px, 2px, 2px, 2px].
			case 1:
				buffer.add(buffer.get(0));
				buffer.add(buffer.get(0));
				buffer.add(buffer.get(0));
				break;
			// Two values are vertical then horizontal, for example 1px 2px gives [1px, 2px, 1px,
			// 2px].
			case 2:
				buffer.add(buffer.get(0));
				buffer.add(buffer.get(1));
				break;
			// With three values only left is missing and copies right, for example 1px 2px 3px
			// gives [1px, 2px, 3px, 2px].
			case 3:
				buffer.add(buffer.get(1));
				break;
		}
		
		// Four terms pass the switch unchanged; a fifth or later term means the value is invalid,
		// and the error names that fifth term.
		if (buffer.size() > 4) {
			throw ParseErrors.invalidPropertyValue(buffer.get(4).toString());
		}
		
		handler.parseValue("padding-top", buffer.get(0), important);
		handler.parseValue("padding-right", buffer.get(1), important);
		handler.parseValue("padding-bottom", buffer.get(2), important);
		handler.parseValue("padding-left", buffer.get(3), important);
	}
	
	@Override
	public PropertyId getResultType() {
		return PropertyId.PADDING;
	}
}
