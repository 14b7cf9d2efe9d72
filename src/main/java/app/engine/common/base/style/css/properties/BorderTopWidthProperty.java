/*
 * Defines border-top-width with the parsing of BorderLeftWidthProperty, under its own name and with
 * results tagged BORDER_TOP_WIDTH.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import css.properties.BorderLeftWidthProperty;

public class BorderTopWidthProperty extends BorderLeftWidthProperty {

	@Override
	public String getName() {
		return "border-top-width";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BORDER_TOP_WIDTH;
	}
}
