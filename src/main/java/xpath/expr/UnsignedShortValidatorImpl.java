/*
 * The built-in type unsignedShort: a whole number from 0 to 65535.
 */
package xpath.expr;

import java.math.BigInteger;

final class UnsignedShortValidatorImpl extends DatatypeValidator
{
	UnsignedShortValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		// The bounds 0 and 0xFFFF (65535) go to parseInteger, and the result is boxed as an
		// Integer, because 65535 is above the maximum of Java's signed short (32767).
		return Integer.valueOf(parseInteger(v, BigInteger.ZERO, BigInteger.valueOf(0xFFFF), "unsignedShort").intValue());
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
