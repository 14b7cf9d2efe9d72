/*
 * The built-in type IDREF: a reference to an identifier.
 */
package xpath.expr;

final class IdrefValidatorImpl extends DatatypeValidator
{
	IdrefValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		if (!AcroFont.isNCName(v))
		{
			throw invalid(v, "IDREF");
		}
		return v;
	}

	@Override
	public int getPrimitiveKind()
	{
		return 2;
	}
}
