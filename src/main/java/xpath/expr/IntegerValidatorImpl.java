/*
 * The built-in type integer: a whole number of any size, read as a BigInteger.
 */
package xpath.expr;

final class IntegerValidatorImpl extends DatatypeValidator
{
	IntegerValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return parseInteger(v, null, null, "integer");
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
