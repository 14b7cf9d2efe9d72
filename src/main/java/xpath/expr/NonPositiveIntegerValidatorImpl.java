/*
 * The built-in type nonPositiveInteger: a whole number of at most 0.
 */
package xpath.expr;

import java.math.BigInteger;

final class NonPositiveIntegerValidatorImpl extends DatatypeValidator
{
	NonPositiveIntegerValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return parseInteger(v, null, BigInteger.ZERO, "nonPositiveInteger");
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
