/*
 * The built-in type token: text with white space collapsed.
 */
package xpath.expr;

final class TokenValidatorImpl extends DatatypeValidator
{
	TokenValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return v;
	}

	@Override
	public int getPrimitiveKind()
	{
		return 0;
	}
}
