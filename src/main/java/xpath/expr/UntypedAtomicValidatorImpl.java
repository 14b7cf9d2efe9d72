/*
 * The built-in type untypedAtomic: an atomic value without a type, kept as it is.
 */
package xpath.expr;

final class UntypedAtomicValidatorImpl extends DatatypeValidator
{
	UntypedAtomicValidatorImpl()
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
		return 12;
	}
}
