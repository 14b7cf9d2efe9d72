/*
 * The built-in type ENTITY: the name of an unparsed entity.
 */
package xpath.expr;

final class EntityValidatorImpl extends DatatypeValidator
{
	EntityValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		if (!AcroFont.isNCName(v))
		{
			throw invalid(v, "ENTITY");
		}
		return v;
	}

	@Override
	public int getPrimitiveKind()
	{
		return 4;
	}
}
