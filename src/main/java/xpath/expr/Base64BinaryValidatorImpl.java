/*
 * The built-in type base64Binary: bytes written in base 64, read as an array.
 */
package xpath.expr;

import app.array2.Convert;

final class Base64BinaryValidatorImpl extends DatatypeValidator
{
	Base64BinaryValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		try
		{
			return Convert.decodeBase64(v);
		}
		catch (IllegalArgumentException e)
		{
			throw invalid(v, "base64Binary");
		}
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
