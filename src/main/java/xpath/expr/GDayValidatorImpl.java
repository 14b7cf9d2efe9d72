/*
 * The built-in type gDay: a day of any month.
 */
package xpath.expr;

import javax.xml.datatype.DatatypeConstants;

final class GDayValidatorImpl extends DatatypeValidator
{
	GDayValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return parseCalendar(v, DatatypeConstants.GDAY, "gDay");
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
