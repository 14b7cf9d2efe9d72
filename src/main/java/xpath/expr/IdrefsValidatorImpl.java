/*
 * The built-in type IDREFS: a list of references to identifiers, read as an array.
 */
package xpath.expr;

final class IdrefsValidatorImpl extends DatatypeValidator
{
	IdrefsValidatorImpl()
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
				throw invalid(item, "IDREF");
			}
		}
		return items;
	}

	@Override
	public int getPrimitiveKind()
	{
		return 3;
	}
}
