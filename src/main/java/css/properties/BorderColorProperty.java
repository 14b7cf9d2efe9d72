/*
 * Expands the border-color shorthand: one to four terms are spread over the four side longhands,
 * and each side is parsed separately through target.
 */
package css.properties;

import app.collections2.List2;
import app.layout.model.PropertyId;
import color.parse.CollectingValueParser;
import css.parse.property.ParseErrors;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import app.html.engine.core.css.internal.cssom.StyleSheet;

public class BorderColorProperty extends CollectingValueParser
{


	@Override
	public String getName()
	{
		return "border-color";
	}


	@Override
	public void apply(final StyleSheet base, final PropertyHandler target, final Term t, final boolean important)
	{
		List2<Term> values = ValueNode.detachToList(t);

		// A fifth term is rejected, and the error reports that term's type.
		if (values.size() > 4)
			throw ParseErrors.unsupportedUnit(values.get(4).getType());

		// the cases fall through to fill the missing sides up to four
		switch (values.size())
		{
			// Traces: [a] becomes [a,a,a,a]; [a,b] becomes [a,b,a,b], where case 2 adds a and case
			// 3 adds b; [a,b,c] gains b to give [a,b,c,b].
			case 1:
				values.add(values.get(0));

			case 2:
				values.add(values.get(0));

			case 3:
				values.add(values.get(1));

			default:
				break;
		}

		// Indices follow top, right, bottom, left order.
		target.parseValue("border-top-color", values.get(0), important);
		target.parseValue("border-right-color", values.get(1), important);
		target.parseValue("border-bottom-color", values.get(2), important);
		target.parseValue("border-left-color", values.get(3), important);
	}


	@Override
	public PropertyId getResultType()
	{
		return PropertyId.BORDER_COLOR;
	}

}
