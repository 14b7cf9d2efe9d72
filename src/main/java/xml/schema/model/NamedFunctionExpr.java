/*
 * Function expression with type code 42 that resolves a value by looking up the qualified
 * attribute name; invoke returns that same lookup result.
 */
package xml.schema.model;

import app.arrays.DotNetDecimal;

final class NamedFunctionExpr extends BaseFunctionExpr
{
	@Override
	public final int getTypeCode()
	{
		return 42;
	}

	@Override
	final DotNetDecimal lookup(String attr, StringTranslator uri, Context2 namespaceHandler)
	{
		return ValueConverter.toDecimal(this.qualify(attr));
	}

	@Override
	public final Object invoke(String attr, StringTranslator uri, Context2 namespaceHandler)
	{
		return this.lookup(attr, uri, namespaceHandler);
	}
}
