/*
 * Matcher that always matches and always advances, but never selects a child by name: selectByName
 * returns EMPTY.
 */
package xml.schema.model;

final class ConstantTrueFilter extends MatchIterator
{
	public ConstantTrueFilter(MatcherFactory context)
	{
		super(context);
	}

	public final boolean matches() { return true; }
	final boolean advance() { return true; }

	public final MatchIterator selectByName(String localName, String ns)
	{
		return EMPTY;
	}
}
