/*
 * The built-in type decimal: a decimal number without exponent, read as a BigDecimal.
 */
package xpath.expr;

final class DecimalValidatorImpl extends DatatypeValidator
{
	DecimalValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return parseDecimal(v);
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
