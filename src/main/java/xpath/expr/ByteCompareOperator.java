/*
 * Parses text into a byte value wrapped in a Value and orders two such values. It reports
 * opcode 46.
 */
package xpath.expr;

import app.arrays.DeepCopyable;
import app.array2.ObjectUtil;
import app.collect.Value;

final class ByteCompareOperator extends IntegralTypeOperator
{

	@Override
	public final int getOpCode()
	{
		return 46;
	}

	@Override
	public final Object compile(String expr, TextCodec ns,
			StringTransform dt)
	{
		return createValue(expr, ns, dt);
	}

	@Override
	final DeepCopyable createValue(String expr, TextCodec ns,
			StringTransform dt)
	{
		return new Value<>(TableDirectory.parseByte(normalize(expr)));
	}

	// Returns 2 when the values cannot be compared.
	@Override
	final int compareValues(Object value1, Object value2)
	{
		value1 = TypeOperator.unwrapValue(value1);
		value2 = TypeOperator.unwrapValue(value2);
		if((value1 instanceof Byte) && (value2 instanceof Byte))
		{
			Byte l = (Byte)value1;
			Byte r = (Byte)value2;
			if(ObjectUtil.equalsSafe(l, r))
				return 0;
			return l.byteValue() < r.byteValue() ? -1 : 1;
		} else
		{
			return 2;
		}
	}
}
