/*
 * The built-in type duration: a length of time such as P1Y2M3DT4H.
 */
package xpath.expr;

final class DurationValidatorImpl extends DatatypeValidator
{
	DurationValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return parseDuration(v, 0, "duration");
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
