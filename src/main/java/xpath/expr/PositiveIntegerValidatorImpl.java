/*
 * The built-in type positiveInteger: a whole number above 0.
 */
package xpath.expr;

import java.math.BigInteger;

final class PositiveIntegerValidatorImpl extends DatatypeValidator
{
	PositiveIntegerValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		// normalize applies the whiteSpace value the constructor sets, then parseInteger reads the
		// text with BigInteger.ONE, the type's lowest value, as its lower bound.
		String v = this.normalize(value);
		return parseInteger(v, BigInteger.ONE, null, "positiveInteger");
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
