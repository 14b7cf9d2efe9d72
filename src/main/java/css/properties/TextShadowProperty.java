/*
 * Parses text-shadow as a positional sequence of at most four terms and adds each parsed term to
 * an ElementList. The state counter advances with each term, so every position picks its own
 * parser. The first two positions use the inherited parser, and the third uses the stylesheet's
 * COLOR rule for type 35 terms. The fourth always uses that rule.
 */
package css.properties;

import color.parse.ParsedPropertyBase;
import app.layout.model.PropertyId;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import app.arrays.TypeUtil;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import app.model.node.ElementList;

public class TextShadowProperty extends ParsedPropertyBase
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName()
	{
		return("text-shadow");
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public CodedItem parse(Term term, StyleSheet ctx)
	{
		ElementList result = new ElementList();

		int state = 0;

		for(Term curr = term; curr!=null; curr = curr.getNext(), state++)
		{
			CodedItem value;

			switch(state)
			{
				// Reached only by a fifth term, which aborts the whole parse.
				default:
					throw ParseErrors.unsupportedUnit(curr.getType());
				case 0:
					// A leading type 35 term must match none under TypeUtil.equalsWithComparison
					// with flag 3. The list then holds only NONE, and any later terms are ignored.
					if(35==curr.getType())
					{
						if(!TypeUtil.equalsWithComparison("none",
							curr.getText(), (short) 3))
						{
							throw ParseErrors.invalidIdentifier(term.getText());
						}
						result.add(ColorConstants.NONE);
						return(result);
					}
					value = super.parse(curr, ctx);
					break;
				case 1:
					value = super.parse(curr, ctx);
					break;
				case 2:
					if(35==curr.getType())
					{
						// Example: with three terms where the third is type 35, that term is
						// parsed as a color and the result holds three items.
						value = ctx.getRuleByKey(PropertyId.COLOR).parse(curr, ctx);
					}
					else
						value = super.parse(curr, ctx);
					break;
				case 3:
					value = ctx.getRuleByKey(PropertyId.COLOR).parse(curr, ctx);
					break;
			}

			result.add(value);
		}

		return(result);
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public PropertyId getResultType()
	{
		return(PropertyId.TEXT_SHADOW);
	}
}
