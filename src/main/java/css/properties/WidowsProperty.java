/*
 * Parses 'widows' from a single term and accepts only two term type codes. Code 13 becomes a
 * NodeHandle built from the term's integer value, and code 12 becomes the shared
 * ColorConstants.INHERIT item. Any other type raises an invalid-type error. parse replaces
 * ParsedPropertyBase's parsing entirely rather than calling it.
 */
package css.properties;

import app.css.value.NodeHandle;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.ParsedPropertyBase;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;

/***********************************************************************************
 * This class provides a <code>CssProperty</code> for the 'widows' property.
 *
 */
public class WidowsProperty
	extends ParsedPropertyBase
	{

	/************************************************************************************
	 * Get the name of this property.
	 *
	 * @return the name of the property ("widows").
	 *
	 */
	@Override
	public String
	getName()
		{
		return "widows";
		}

	/***********************************************************************************
	 * Parses the property value and returns a <code>CodedItem</code> containing the 
	 * value converted into an extension of <code>CodedItem</code>.
	 *
	 * @param	term the value to parse
	 * @param   sheet the stylesheet
	 * @return a <code>CodedItem</code> with the value in the internal form of the endpoint.
	 *
	 */
	@Override
	public CodedItem
	parse
			(Term term,
			 StyleSheet sheet)
		{
		CodedItem specified;
		
		// term must not be null, because getType is called on it directly. Only this first term is
		// examined and getNext is never called, so any following terms are ignored.
		switch (term.getType())
			{
			case 13:

				// The integer is passed with a short 1 as the second argument; for example, an
				// integer value of 2 gives NodeHandle(2, 1).
				specified=new NodeHandle(term.getIntValue(),(short)1);
				break;

			case 12:
			
				// Returns the shared constant rather than a new object, so every term of this type
				// yields the same instance.
				specified=ColorConstants.INHERIT;
				break;

			default:
				throw ParseErrors.unsupportedUnit(term.getType());
			}
		
		return specified;

		}

	/***********************************************************************************
	 * Returns the a <code>PropertyId</code> for this property.
	 *
	 * @return the <code>PropertyId</code>
	 *
	 */
	@Override
	public PropertyId
	getResultType()
		{
		return PropertyId.WIDOWS;
		}
	}
