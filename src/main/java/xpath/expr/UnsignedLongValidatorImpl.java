/*
 * The built-in type unsignedLong: a whole number from 0 to 2^64 - 1, read as a BigInteger.
 */
package xpath.expr;

import java.math.BigInteger;

final class UnsignedLongValidatorImpl extends DatatypeValidator
{
	UnsignedLongValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return parseInteger(v, BigInteger.ZERO, MAX_UNSIGNED_LONG, "unsignedLong");
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
