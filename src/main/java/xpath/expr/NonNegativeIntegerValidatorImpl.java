/*
 * The built-in type nonNegativeInteger: a whole number of at least 0.
 */
package xpath.expr;

import java.math.BigInteger;

final class NonNegativeIntegerValidatorImpl extends DatatypeValidator
{
	NonNegativeIntegerValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return parseInteger(v, BigInteger.ZERO, null, "nonNegativeInteger");
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
