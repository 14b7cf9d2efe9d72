/*
 * The built-in type Name: an XML name.
 */
package xpath.expr;

/**
 * Normalizes the text, accepts it only when AcroFont.isName holds and returns that string
 * unchanged; otherwise throws the error that invalid builds, naming Name.
 */
final class NameValidatorImpl extends DatatypeValidator
{
	NameValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		if (!AcroFont.isName(v))
		{
			throw invalid(v, "Name");
		}
		return v;
	}

	@Override
	public int getPrimitiveKind()
	{
		return 0;
	}
}
