/*
 * Converts a 'src' value into an ElementList by classifying each term in its chain by numeric type
 * code and wrapping it in a value object. Type codes 24 and 36 become string values, and code 0
 * becomes a dimension built from the whole term. Code 41 becomes a text value made from the term's
 * raw text, optionally paired with an identifier value joined from its inner terms. Any other type
 * code stops parsing with an invalid-type error, so a single bad term rejects the whole value.
 */
package css.properties;

import app.array2.StringUtils2;
import app.css.value.DimensionValue;
import app.css.value.IdentValue;
import app.css.value.StringValue;
import app.css.value.TextValue;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ElementList;
import color.parse.ValueParser;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;

/****************************************************************************************
 * Provides a <code>CssProperty</code> to parse the 'src' property.
 *
 */
public class
SrcProperty
	extends ValueParser
	{

	/************************************************************************************
	 * Get the name of this property.
	 *
	 * @return the name of the property ("src").
	 *
	 */
	@Override
	public String
	getName()
		{
		return "src";
		}

	/***********************************************************************************
	 * Parses the property value and returns an <code>ElementList</code> with one entry
	 * per term: a <code>StringValue</code>, a <code>DimensionValue</code>, or a
	 * <code>TextValue</code> built from a function term's raw text without its last
	 * character, together with an <code>IdentValue</code> joining the function's
	 * arguments when it has any.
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
		ElementList values=new ElementList();
		CodedItem item;

		// Each term adds exactly one entry, so the output has as many entries as the input has
		// terms, in the same order.
		for (;term!=null;term=term.getNext())
			{
			switch (term.getType())
				{
				case 24:
				case 36:

					item=new StringValue(term.getText());
					break;

				case 0:

					item=new DimensionValue(term);
					break;

				case 41:

					IdentValue indicators=null;

					// Inner terms are gathered only when present. With none, indicators stays null
					// and the one-argument TextValue constructor is used below.
					if (term.getInner()!=null)
						{
						String indics=StringUtils2.empty;

						// Inner terms of type 35 or 36 are joined with single spaces; for example,
						// inner texts a and b give "a b". The space is added only once indics is
						// non-empty, so there is no leading space.
						for (Term inner=term.getInner();inner!=null;inner=inner.getNext())
							{
							switch (inner.getType())
								{
								case 35:
								case 36:

									if (indics.length()!=0)
										indics=StringUtils2.concat(indics," ");

									indics=StringUtils2.concat(indics,inner.getText());
									break;

								default:
									// This error passes the outer term's type code to ParseErrors.
									throw ParseErrors.unsupportedUnit(term.getType());
								}
							}

						indicators=new IdentValue(indics);
						}

					// The text value keeps all of the raw text except its final character; for
					// example, raw text of length 6 keeps characters 0 to 4.
					String raw=term.getRawText();

					if (indicators!=null)
						{
						item=new TextValue
								(StringUtils2.substring(raw,0,raw.length()-1),indicators);
						}

					else
						item=new TextValue(StringUtils2.substring(raw,0,raw.length()-1));


					break;

				default:
					throw ParseErrors.unsupportedUnit(term.getType());
				}

			values.add(item);
			}

		return values;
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
		return PropertyId.SRC;
		}
	}
