/*
 * The built-in type unsignedByte: a whole number from 0 to 255.
 */
package xpath.expr;

import java.math.BigInteger;

final class UnsignedByteValidatorImpl extends DatatypeValidator
{
	UnsignedByteValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		// The bounds 0 and 255 go to parseInteger as BigIntegers, and the result is boxed as a
		// Short, because 255 is above the maximum of Java's signed byte (127).
		return Short.valueOf(parseInteger(v, BigInteger.ZERO, BigInteger.valueOf(0xFF), "unsignedByte").shortValue());
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
