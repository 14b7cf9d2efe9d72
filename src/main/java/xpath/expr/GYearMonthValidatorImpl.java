/*
 * The built-in type gYearMonth: a month of a year.
 */
package xpath.expr;

import javax.xml.datatype.DatatypeConstants;

final class GYearMonthValidatorImpl extends DatatypeValidator
{
	GYearMonthValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		// The whitespace facet is applied before parsing, so the parser sees the text as that
		// facet leaves it.
		String v = this.normalize(value);
		return parseCalendar(v, DatatypeConstants.GYEARMONTH, "gYearMonth");
	}

	@Override
	public int getPrimitiveKind()
	{
		// The same primitive kind as the other g types, double and hexBinary.
		return 12;
	}
}
