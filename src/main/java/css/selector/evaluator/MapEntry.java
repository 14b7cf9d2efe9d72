/*
 * A type selector: it matches elements by local name, in any namespace.
 */
package css.selector.evaluator;

class MapEntry extends QualifiedNameEvaluator
{
	public MapEntry(String name)
	{
		super(null, name);
	}

	@Override
	public int cost()
	{
		return 1;
	}

	@Override
	public String toSelector()
	{
		return this.getLocalName();
	}
}
