/*
 * The built-in type QName: a qualified name whose prefix the namespace context resolves.
 */
package xpath.expr;

final class QnameValidatorImpl extends DatatypeValidator
{
	QnameValidatorImpl()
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
		return 10;
	}
}
