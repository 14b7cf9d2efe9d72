/*
 * The built-in type long: a whole number that fits 64 bits.
 */
package xpath.expr;

final class LongValidatorImpl extends DatatypeValidator
{
	LongValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return Long.valueOf(parseInteger(v, MIN_LONG, MAX_LONG, "long").longValue());
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
