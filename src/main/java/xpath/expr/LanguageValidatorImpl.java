/*
 * The built-in type language: a language tag such as en or en-US.
 */
package xpath.expr;

final class LanguageValidatorImpl extends DatatypeValidator
{
	LanguageValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		if (!v.matches("[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*"))
		{
			throw invalid(v, "language");
		}
		return v;
	}

	@Override
	public int getPrimitiveKind()
	{
		return 0;
	}
}
