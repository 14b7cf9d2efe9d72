/*
 * Ties the border-left-color name and result id to the generic color parser, which does all the
 * parsing.
 */
package css.properties;

import app.layout.model.PropertyId;
import color.parse.CssColorParser;

public class BorderLeftColorProperty extends CssColorParser
{
	@Override
	public String getName()
	{
		return "border-left-color";	
	}

	@Override
	public PropertyId getResultType()
	{
		return PropertyId.BORDER_LEFT_COLOR;
	}
}
