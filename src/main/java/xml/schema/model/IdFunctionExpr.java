/*
 * Parses a string value with normalize and wraps the result in an AnyUriValue; it reports type id 0
 * and arity 28.
 */
package xml.schema.model;

final class IdFunctionExpr extends NodeKind
{
	public final int getTypeId()
	{
		return 0;
	}

	public final int getArity()
	{
		return 28;
	}

	public final Object parseValue(String value, StringTranslator translator, Context2 context)
	{
		return new AnyUriValue(normalize(value));
	}
}
