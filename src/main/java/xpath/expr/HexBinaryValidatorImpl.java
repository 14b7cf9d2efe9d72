/*
 * The built-in type hexBinary: bytes written as pairs of hex digits, read as an array.
 */
package xpath.expr;

final class HexBinaryValidatorImpl extends DatatypeValidator
{
	HexBinaryValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		return parseHex(v);
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
