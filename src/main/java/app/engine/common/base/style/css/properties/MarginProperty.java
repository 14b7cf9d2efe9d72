/*
 * Defines the margin shorthand: one to four values for margin-top, margin-right, margin-bottom and
 * margin-left, given in the order top, right, bottom, left and completed as BoxShorthand does.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;

public class MarginProperty extends BoxShorthand {

	public MarginProperty() {
		super("margin-top", "margin-right", "margin-bottom", "margin-left");
	}

	@Override
	public String getName() {
		return "margin";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.MARGIN;
	}
}
