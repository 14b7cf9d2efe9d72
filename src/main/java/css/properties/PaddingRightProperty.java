/*
 * Parses 'padding-right' by first delegating to ParsedPropertyBase's parse and then checking the
 * result for a negative value. Only results that cast to ByteStream and are a CounterIncrement or
 * a NodeHandle are checked; anything else passes through unchanged. A negative value raises an
 * invalid-property-value error built from the stream's own description.
 */
package css.properties;

import app.css.value.ByteStream;
import app.css.value.CounterIncrement;
import app.css.value.NodeHandle;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import color.parse.ParsedPropertyBase;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import app.arrays.TypeUtil;

/***********************************************************************************
 * Provides a <code>CssProperty</code> for the 'padding-right' property.
 *
 */
public class 
PaddingRightProperty
	extends ParsedPropertyBase
	{
	/************************************************************************************
	 * Get the name of this property.
	 *
	 * @return the name of the property ("padding-right").
	 *
	 */
	@Override
	public String
	getName()
		{
		return "padding-right";
		}

	/***********************************************************************************
	 * Parses the property value and returns a <code>CodedItem</code> containing the 
	 * value converted into an extension of <code>CodedItem</code>.  Negative values
	 * are rejected.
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
		// Parsing comes first, so any error from the superclass is raised before the sign check
		// runs.
		CodedItem specified=super.parse(term,sheet);

		// If the cast gives null, the null check below skips the sign test and specified is
		// returned as is.
		ByteStream stream=TypeUtil.cast(specified,ByteStream.class);

		if (stream!=null)
			{
			if (((TypeUtil.isInstance(stream,CounterIncrement.class)) ||
					(TypeUtil.isInstance(stream,NodeHandle.class))))
				{
				// The term is rejected only when compareValue against the stream's own value
				// returns a result below zero. Zero or positive results pass.
				if (stream.measure(stream.getKind())<0)
					throw ParseErrors.invalidPropertyValue(stream.describe());
				}
			}
		
		// The original item from super.parse is returned, not the cast stream, so callers get
		// exactly what the superclass produced.
		return specified;
		}

	/***********************************************************************************
	 * Returns a <code>PropertyId</code> for this property.
	 *
	 * @return the <code>PropertyId</code>
	 *
	 */
	@Override
	public PropertyId
	getResultType()
		{
		return PropertyId.PADDING_RIGHT;
		}
	}
