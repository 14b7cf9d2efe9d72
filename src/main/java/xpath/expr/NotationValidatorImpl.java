/*
 * The built-in type NOTATION: a notation name, read as a qualified name.
 */
package xpath.expr;

final class NotationValidatorImpl extends DatatypeValidator
{
	NotationValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return parseQName(v, transform);
	}

	@Override
	public int getPrimitiveKind()
	{
		return 8;
	}
}
