/*
 * The built-in type NMTOKEN: one name token.
 */
package xpath.expr;

/**
 * Normalizes the text, accepts it only when AcroFont.isNmtoken holds and returns that string
 * unchanged; otherwise throws the error that invalid builds for NMTOKEN.
 */
final class NmtokenValidatorImpl extends DatatypeValidator
{
	NmtokenValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		if (!AcroFont.isNmtoken(v))
		{
			throw invalid(v, "NMTOKEN");
		}
		return v;
	}

	@Override
	public int getPrimitiveKind()
	{
		return 6;
	}
}
