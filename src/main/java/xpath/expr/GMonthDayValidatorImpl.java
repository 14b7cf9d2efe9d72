/*
 * The built-in type gMonthDay: a day of a month in any year.
 */
package xpath.expr;

import javax.xml.datatype.DatatypeConstants;

final class GMonthDayValidatorImpl extends DatatypeValidator
{
	GMonthDayValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return parseCalendar(v, DatatypeConstants.GMONTHDAY, "gMonthDay");
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
