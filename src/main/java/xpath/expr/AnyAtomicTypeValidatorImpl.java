/*
 * The built-in type anyAtomicType: any atomic value, read as collapsed text.
 */
package xpath.expr;

final class AnyAtomicTypeValidatorImpl extends DatatypeValidator
{
	AnyAtomicTypeValidatorImpl()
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
		return 12;
	}
}
