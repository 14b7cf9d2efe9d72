/*
 * The built-in type dayTimeDuration: a duration in days, hours, minutes and seconds.
 */
package xpath.expr;

final class DayTimeDurationValidatorImpl extends DatatypeValidator
{
	DayTimeDurationValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return parseDuration(v, 1, "dayTimeDuration");
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
