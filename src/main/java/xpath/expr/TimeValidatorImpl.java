/*
 * The built-in type time: a time of day.
 */
package xpath.expr;

import javax.xml.datatype.DatatypeConstants;

final class TimeValidatorImpl extends DatatypeValidator
{
	TimeValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		// The constructor's whiteSpace 2 collapses the text first, so padding around a time is
		// gone before parseCalendar receives it with the TIME kind.
		String v = this.normalize(value);
		return parseCalendar(v, DatatypeConstants.TIME, "time");
	}

	@Override
	public int getPrimitiveKind()
	{
		// 12 is the tokenized type none, as for the other integer and date types.
		return 12;
	}
}
