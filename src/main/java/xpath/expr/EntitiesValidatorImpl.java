/*
 * The built-in type ENTITIES: a list of unparsed entity names, read as an array.
 */
package xpath.expr;

final class EntitiesValidatorImpl extends DatatypeValidator
{
	EntitiesValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		String[] items = splitList(v);
		for (String item : items)
		{
			if (!AcroFont.isNCName(item))
			{
				throw invalid(item, "ENTITY");
			}
		}
		return items;
	}

	@Override
	public int getPrimitiveKind()
	{
		return 5;
	}
}
