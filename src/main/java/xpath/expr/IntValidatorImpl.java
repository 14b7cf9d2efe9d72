/*
 * The built-in type int: a whole number that fits 32 bits.
 */
package xpath.expr;

import java.math.BigInteger;

/**
 * Reads int text: the value is whitespace-normalized, parsed by parseInteger within
 * Integer.MIN_VALUE and Integer.MAX_VALUE, and the parsed number is returned as an Integer.
 */
final class IntValidatorImpl extends DatatypeValidator
{
	IntValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return Integer.valueOf(parseInteger(v, BigInteger.valueOf(Integer.MIN_VALUE), BigInteger.valueOf(Integer.MAX_VALUE), "int").intValue());
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
