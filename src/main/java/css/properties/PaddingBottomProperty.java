/*
 * Parses padding-bottom as a length, adding a validity check after the superclass computes the
 * value.
 */
package css.properties;

import app.css.value.ByteStream;
import app.css.value.CounterIncrement;
import app.css.value.NodeHandle;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.arrays.TypeUtil;
import color.parse.ParsedPropertyBase;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;

public class PaddingBottomProperty extends ParsedPropertyBase
{
	@Override
	public String getName()
	{
		return "padding-bottom";	
	}

	@Override
	public CodedItem parse(Term v, StyleSheet style)
	{
		// The superclass result is returned unchanged unless it casts to ByteStream and is a
		// CounterIncrement or NodeHandle. For those two types a failing check throws
		// invalidPropertyValue carrying result.describe(). Results of any other type, or a null
		// cast, skip the check entirely.
		CodedItem parsed = super.parse(v, style);
		ByteStream result = TypeUtil.cast(parsed, ByteStream.class);
		if (result != null)
		{
			if (TypeUtil.isInstance(result, CounterIncrement.class) ||
			    TypeUtil.isInstance(result, NodeHandle.class))
			{
				// Negative values not allowed
				if (result.measure(result.getKind()) < 0.0F)
					throw ParseErrors.invalidPropertyValue(result.describe());
			}
		}
		return parsed;
	}

	@Override
	public PropertyId getResultType()
	{
		return PropertyId.PADDING_BOTTOM;
	}
}
