/*
 * Defines margin-top with the parsing of MarginLeftProperty, under its own name and with results
 * tagged MARGIN_TOP.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import css.properties.MarginLeftProperty;

public class MarginTopProperty extends MarginLeftProperty {

	@Override
	public String getName() {
		return "margin-top";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.MARGIN_TOP;
	}
}
