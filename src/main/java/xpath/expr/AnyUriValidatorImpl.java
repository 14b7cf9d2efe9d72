/*
 * The built-in type anyURI: an absolute or relative URI.
 */
package xpath.expr;

import app.array2.Uri2;

final class AnyUriValidatorImpl extends DatatypeValidator
{
	AnyUriValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return new Uri2(v, 0);
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
