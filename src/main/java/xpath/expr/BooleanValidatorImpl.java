/*
 * The built-in type boolean: true, false, 1 or 0.
 */
package xpath.expr;

final class BooleanValidatorImpl extends DatatypeValidator
{
	BooleanValidatorImpl()
	{
		this.whiteSpace = 2;
	}

	@Override
	public Object parse(String value, TextCodec codec, StringTransform transform)
	{
		String v = this.normalize(value);
		// Only these four forms are accepted, compared exactly after normalize, so "TRUE" or "yes"
		// falls through to the throw; "1" gives TRUE just as "true" does.
		if ("true".equals(v) || "1".equals(v))
		{
			return Boolean.TRUE;
		}
		if ("false".equals(v) || "0".equals(v))
		{
			return Boolean.FALSE;
		}
		// The error carries the normalized text, not the raw input.
		throw invalid(v, "boolean");
	}

	@Override
	public int getPrimitiveKind()
	{
		return 12;
	}
}
