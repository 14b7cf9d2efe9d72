/*
 * The built-in type gYear: a year.
 */
package xpath.expr;

import javax.xml.datatype.DatatypeConstants;

final class GYearValidatorImpl extends DatatypeValidator
{
	GYearValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		// The whitespace facet is applied before parsing, as in the other built-in types.
		String v = this.normalize(value);
		return parseCalendar(v, DatatypeConstants.GYEAR, "gYear");
	}

	@Override
	public int getPrimitiveKind()
	{
		// Shares this primitive kind with double, float, duration, hexBinary and the other g
		// types.
		return 12;
	}
}
