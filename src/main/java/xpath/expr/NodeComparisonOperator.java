/*
 * Parses text that exactly matches the "---dd" pattern, such as "---05", into a DateTime, and
 * orders two DateTime values by their ticks. Its constructor collapses whitespace and it reports
 * opcode 24.
 */
package xpath.expr;

import app.array2.DateTime;

final class NodeComparisonOperator extends TypeOperator
{

	NodeComparisonOperator()
	{
		whiteSpace = 2;
	}

	@Override
	public final int getOpCode()
	{
		return 24;
	}

	@Override
	public final Object compile(String expr, TextCodec ns,
			StringTransform dt)
	{
		return createValue(expr, ns, dt);
	}

	final DateTime createValue(String expr, TextCodec ns,
			StringTransform dt)
	{
		return DateTime.parseExact(normalize(expr), "---dd", null);
	}

	// Returns 2 when the values cannot be compared.
	@Override
	final int compareValues(Object value1, Object value2)
	{
		if((value1 instanceof DateTime) && (value2 instanceof DateTime))
		{
			int c = DateTime.compare(((DateTime)value1).getTicks(),
					((DateTime)value2).getTicks());
			if(c < 0)
				return -1;
			return c <= 0 ? 0 : 1;
		} else
		{
			return 2;
		}
	}

	@Override
	final int getPrecedence()
	{
		return TypeOperator.DEFAULT_PRECEDENCE;
	}
}
