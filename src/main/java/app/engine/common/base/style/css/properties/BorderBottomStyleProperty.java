/*
 * Defines border-bottom-style with the parsing of BorderLeftStyle, under its own name and with
 * results tagged BORDER_BOTTOM_STYLE.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import css.properties.BorderLeftStyle;

public class BorderBottomStyleProperty extends BorderLeftStyle {

	@Override
	public String getName() {
		return "border-bottom-style";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BORDER_BOTTOM_STYLE;
	}
}
