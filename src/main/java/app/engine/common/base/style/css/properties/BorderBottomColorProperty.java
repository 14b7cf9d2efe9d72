/*
 * Defines border-bottom-color as a colour: the colour keywords, names and functions of
 * CssColorParser, with results tagged BORDER_BOTTOM_COLOR.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import color.parse.CssColorParser;

public class BorderBottomColorProperty extends CssColorParser {

	@Override
	public String getName() {
		return "border-bottom-color";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BORDER_BOTTOM_COLOR;
	}
}
