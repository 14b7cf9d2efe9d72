/*
 * The built-in type dateTime: a date with a time of day.
 */
package xpath.expr;

import javax.xml.datatype.DatatypeConstants;

final class DateTimeValidatorImpl extends DatatypeValidator
{
	DateTimeValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return parseCalendar(v, DatatypeConstants.DATETIME, "dateTime");
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
