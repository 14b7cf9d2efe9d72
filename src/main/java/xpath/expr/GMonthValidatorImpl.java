/*
 * The built-in type gMonth: a month in any year.
 */
package xpath.expr;

import javax.xml.datatype.DatatypeConstants;

final class GMonthValidatorImpl extends DatatypeValidator
{
	GMonthValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return parseCalendar(v, DatatypeConstants.GMONTH, "gMonth");
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
