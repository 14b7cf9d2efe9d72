/*
 * The built-in type date: a calendar date.
 */
package xpath.expr;

import javax.xml.datatype.DatatypeConstants;

final class DateValidatorImpl extends DatatypeValidator
{
	DateValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		// parseCalendar gets the normalized text, the DatatypeConstants.DATE schema type and the
		// type name; DateTimeValidatorImpl passes DATETIME the same way.
		return parseCalendar(v, DatatypeConstants.DATE, "date");
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
