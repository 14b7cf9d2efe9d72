/*
 * Defines border-bottom-left-radius with the parsing of BorderBottomRightRadius, under its own name
 * and with results tagged BORDER_BOTTOM_LEFT_RADIUS.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import css.properties.BorderBottomRightRadius;

public class BorderBottomLeftRadiusProperty extends BorderBottomRightRadius {

	@Override
	public String getName() {
		return "border-bottom-left-radius";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BORDER_BOTTOM_LEFT_RADIUS;
	}
}
