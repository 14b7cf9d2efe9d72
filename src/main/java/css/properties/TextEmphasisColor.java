/*
 * Registers the text-emphasis-color property, whose value parsing comes entirely from the
 * inherited CssColorParser.
 */
package css.properties;

import app.layout.model.PropertyId;
import color.parse.CssColorParser;

public class TextEmphasisColor extends CssColorParser
{


	@Override
	public String getName()
	{
		return "text-emphasis-color";
	}


	@Override
	public PropertyId getResultType()
	{
		return PropertyId.TEXT_EMPHASIS_COLOR;
	}

}
