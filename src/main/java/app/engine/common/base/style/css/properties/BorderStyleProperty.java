/*
 * Defines the border-style shorthand: one to four values for border-top-style, border-right-style,
 * border-bottom-style and border-left-style, given in the order top, right, bottom, left and
 * completed as BoxShorthand does.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;

public class BorderStyleProperty extends BoxShorthand {

	public BorderStyleProperty() {
		super("border-top-style", "border-right-style", "border-bottom-style", "border-left-style");
	}

	@Override
	public String getName() {
		return "border-style";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BORDER_STYLE;
	}
}
