/*
 * The built-in type anySimpleType: any text, with white space collapsed.
 */
package xpath.expr;

final class AnySimpleTypeValidatorImpl extends DatatypeValidator
{
	private AnySimpleTypeValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	static AnySimpleTypeValidatorImpl create()
	{
		return new AnySimpleTypeValidatorImpl();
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
