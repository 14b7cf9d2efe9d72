/*
 * The built-in type normalizedString: text whose tabs and line breaks read as spaces.
 */
package xpath.expr;

final class NormalizedStringValidatorImpl extends DatatypeValidator
{
	NormalizedStringValidatorImpl()
	{
		this.whiteSpace = 1;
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
