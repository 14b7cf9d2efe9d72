/*
 * The built-in type ID: an identifier, written as an NCName.
 */
package xpath.expr;

final class IdValidatorImpl extends DatatypeValidator
{
	IdValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		if (!AcroFont.isNCName(v))
		{
			throw invalid(v, "ID");
		}
		return v;
	}

	@Override
	public int getPrimitiveKind()
	{
		return 1;
	}
}
