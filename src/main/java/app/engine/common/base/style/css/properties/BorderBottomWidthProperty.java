/*
 * Defines border-bottom-width with the parsing of BorderLeftWidthProperty, under its own name and
 * with results tagged BORDER_BOTTOM_WIDTH.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import css.properties.BorderLeftWidthProperty;

public class BorderBottomWidthProperty extends BorderLeftWidthProperty {

	@Override
	public String getName() {
		return "border-bottom-width";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BORDER_BOTTOM_WIDTH;
	}
}
