/*
 * Defines border-top-color as a colour: the colour keywords, names and functions of CssColorParser,
 * with results tagged BORDER_TOP_COLOR.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import color.parse.CssColorParser;

public class BorderTopColorProperty extends CssColorParser {

	@Override
	public String getName() {
		return "border-top-color";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BORDER_TOP_COLOR;
	}
}
