/*
 * The built-in type negativeInteger: a whole number below 0.
 */
package xpath.expr;

import java.math.BigInteger;

/**
 * Normalizes the text and hands it to parseInteger with no lower bound and
 * BigInteger.ONE.negate(), that is -1, as the upper bound, returning what that parse gives.
 */
final class NegativeIntegerValidatorImpl extends DatatypeValidator
{
	NegativeIntegerValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return parseInteger(v, null, BigInteger.ONE.negate(), "negativeInteger");
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
