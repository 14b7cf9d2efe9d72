/*
 * The built-in type string: any text, kept as it is.
 */
package xpath.expr;

final class StringValidatorImpl extends DatatypeValidator
{
	StringValidatorImpl()
	{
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
