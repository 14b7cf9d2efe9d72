/*
 * The built-in type short: a whole number that fits 16 bits.
 */
package xpath.expr;

import java.math.BigInteger;

/**
 * Parses text for this type by normalizing it, reading it as an integer bounded by -32768 and
 * 32767, and returning the result as a boxed Short.
 */
final class ShortValidatorImpl extends DatatypeValidator
{
	ShortValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return Short.valueOf(parseInteger(v, BigInteger.valueOf(Short.MIN_VALUE), BigInteger.valueOf(Short.MAX_VALUE), "short").shortValue());
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
