/*
 * The built-in type NMTOKENS: a list of name tokens, read as an array.
 */
package xpath.expr;

final class NmtokensValidatorImpl extends DatatypeValidator
{
	NmtokensValidatorImpl()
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
			if (!AcroFont.isNmtoken(item))
			{
				throw invalid(item, "NMTOKEN");
			}
		}
		return items;
	}

	@Override
	public int getPrimitiveKind()
	{
		return 7;
	}
}
