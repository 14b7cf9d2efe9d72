/*
 * Defines outline-style with the parsing of BorderLeftStyle, under its own name and with results
 * tagged OUTLINE_STYLE.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import css.properties.BorderLeftStyle;

public class OutlineStyleProperty extends BorderLeftStyle {

	@Override
	public String getName() {
		return "outline-style";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.OUTLINE_STYLE;
	}
}
