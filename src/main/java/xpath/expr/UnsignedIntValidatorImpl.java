/*
 * The built-in type unsignedInt: a whole number from 0 to 2^32 - 1.
 */
package xpath.expr;

import java.math.BigInteger;

final class UnsignedIntValidatorImpl extends DatatypeValidator
{
	UnsignedIntValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		// The bounds 0 and 0xFFFFFFFF (4294967295) go to parseInteger, and the result is boxed as
		// a Long, because anything above 2147483647 would overflow Java's signed int.
		return Long.valueOf(parseInteger(v, BigInteger.ZERO, BigInteger.valueOf(0xFFFFFFFFL), "unsignedInt").longValue());
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
