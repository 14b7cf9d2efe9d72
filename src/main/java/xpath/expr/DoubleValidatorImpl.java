/*
 * The built-in type double: a double-precision number, INF, -INF or NaN.
 */
package xpath.expr;

final class DoubleValidatorImpl extends DatatypeValidator
{
	DoubleValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return Double.valueOf(parseDouble(v, "double"));
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
