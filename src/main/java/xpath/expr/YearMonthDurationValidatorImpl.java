/*
 * The built-in type yearMonthDuration: a duration in years and months.
 */
package xpath.expr;

final class YearMonthDurationValidatorImpl extends DatatypeValidator
{
	YearMonthDurationValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return parseDuration(v, 2, "yearMonthDuration");
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
