/*
 * The built-in type float: a single-precision number, INF, -INF or NaN.
 */
package xpath.expr;

final class FloatValidatorImpl extends DatatypeValidator
{
	FloatValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return Float.valueOf((float)parseDouble(v, "float"));
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
