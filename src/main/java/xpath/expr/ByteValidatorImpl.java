/*
 * The built-in type byte: a whole number from -128 to 127.
 */
package xpath.expr;

import java.math.BigInteger;

final class ByteValidatorImpl extends DatatypeValidator
{
	ByteValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		// The bounds -128 and 127 go to parseInteger as BigIntegers, with the type name; byteValue
		// then narrows the result it returns to a Byte.
		return Byte.valueOf(parseInteger(v, BigInteger.valueOf(Byte.MIN_VALUE), BigInteger.valueOf(Byte.MAX_VALUE), "byte").byteValue());
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
