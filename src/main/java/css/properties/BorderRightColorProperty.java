/*
 * Declares the 'border-right-color' property by supplying only its name and property identifier.
 * All parsing of the value is inherited unchanged from CssColorParser.
 */
package css.properties;

import app.layout.model.PropertyId;
import color.parse.CssColorParser;

/****************************************************************************************
 * Provides a <code>CssProperty</code> for the 'border-right-color' property.
 *
 */
public class BorderRightColorProperty
	extends CssColorParser
	{
	/************************************************************************************
	 * Get the name of this property.
	 *
	 * @return the name of the property ("border-right-color").
	 *
	 */
	@Override
	public String
	getName()
		{
		return "border-right-color";
		}
		
	/***********************************************************************************
	 * Returns the emum corresponding the the <code>PropertyId<code> for this property.
	 *
	 * @return  emum corresponding the the <code>PropertyId<code> for this property.
	 *
	 */
	@Override
	public PropertyId
	getResultType()
		{
		// The class holds no state, so every instance reports the same name and identifier
		// whatever value it parses.
		return PropertyId.BORDER_RIGHT_COLOR;
		}
	}
