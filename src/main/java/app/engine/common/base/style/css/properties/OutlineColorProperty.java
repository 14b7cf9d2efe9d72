/*
 * Defines outline-color as a colour: the colour keywords, names and functions of CssColorParser,
 * with results tagged OUTLINE_COLOR.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import color.parse.CssColorParser;

public class OutlineColorProperty extends CssColorParser {

	@Override
	public String getName() {
		return "outline-color";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.OUTLINE_COLOR;
	}
}
