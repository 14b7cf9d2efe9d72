/*
 * Defines margin-right with the parsing of MarginLeftProperty, under its own name and with results
 * tagged MARGIN_RIGHT.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import css.properties.MarginLeftProperty;

public class MarginRightProperty extends MarginLeftProperty {

	@Override
	public String getName() {
		return "margin-right";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.MARGIN_RIGHT;
	}
}
