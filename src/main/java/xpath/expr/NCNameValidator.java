/*
 * Datatype that accepts a string only if it is an NCName, returning it unchanged from parse and
 * otherwise throwing FormatException with the value quoted. Its primitive kind 2 sends its
 * values through the single-reference branch of IdAttributeTracker.validateIdAttribute.
 */
package xpath.expr;

import psd.error.FormatException;
import app.arrays.StringHelper;

final class NCNameValidator extends BaseDatatype
{
	@Override
	public final int getTypeCode()
	{
		return 38;
	}

	@Override
	public final Object parse(String s, TextCodec textCodec, StringTransform stringTransform)
	{
		if (AcroFont.isNCName(s))
		{
			return s;
		}
		throw new FormatException(StringHelper.concat("'", s, "' is an invalid NCName."));
	}

	@Override
	public final int getPrimitiveKind()
	{
		return 2;
	}
}
