/*
 * Names the text-decoration-color property and its result id, and leaves all value parsing to the
 * inherited color parser.
 */
package css.properties;

import app.layout.model.PropertyId;
import color.parse.CssColorParser;

public class TextDecorationColorProperty
		extends CssColorParser
{
	
	@Override
	public String getName() {
		return "text-decoration-color";
	}
	
	
	@Override
	public PropertyId getResultType() {
		return PropertyId.TEXT_DECORATION_COLOR;
	}
}
