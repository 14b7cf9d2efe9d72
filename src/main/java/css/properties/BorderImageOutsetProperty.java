/*
 * Parses the 'border-image-outset' value by walking the chain of terms and handing each one to the
 * inherited parser. The results are collected in order into one list. The name and property
 * identifier are fixed. parse is the only method with logic, and it relies on the superclass to
 * check and convert each single term.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ElementList;
import color.parse.ParsedPropertyBase;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;

/****************************************************************************************
 * Provides a <code>CssProperty</code> for the 'border-image-outset' property.
 *
 */
public class
BorderImageOutsetProperty
	extends ParsedPropertyBase
	{

	/************************************************************************************
	 * Returns the name of this property.
	 *
	 * @return a <code>String</code> containing the name of the property.
	 *
	 */
	@Override
	public String
	getName()
		{
		return "border-image-outset";
		}
		
	/***********************************************************************************
	 * Parse the property value given.  Each term is parsed separately and the results
	 * are returned together in an <code>ElementList</code>.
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
		// The list is returned even when term is null, so an absent value gives an empty list
		// rather than null.
		ElementList values=new ElementList();

		// Terms are parsed one at a time in chain order, so "a b c" gives three entries in that
		// order. If super.parse throws on any term, the exception leaves this method and the
		// partly filled list is dropped.
		for (;term!=null;term=term.getNext())
			values.add(super.parse(term,sheet));

		return values;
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
		return PropertyId.BORDER_IMAGE_OUTSET;
		}
	}
