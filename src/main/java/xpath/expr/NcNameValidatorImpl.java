/*
 * The built-in type NCName: an XML name without a colon.
 */
package xpath.expr;

final class NcNameValidatorImpl extends DatatypeValidator
{
	NcNameValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		if (!AcroFont.isNCName(v))
		{
			throw invalid(v, "NCName");
		}
		return v;
	}

	@Override
	public int getPrimitiveKind()
	{
		return 11;
	}
}
