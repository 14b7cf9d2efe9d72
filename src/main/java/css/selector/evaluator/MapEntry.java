/*
 * The universal selector of one namespace, ns|*; without a namespace it is written as *.
 * UniversalEvaluator is the plain universal selector put in front of a lone filter.
 */
package css.selector.evaluator;

import app.array2.StringUtils2;

class MapEntry extends QualifiedNameEvaluator
{
	public MapEntry(String namespace)
	{
		super(namespace, null);
	}

	@Override
	public int getSelectorType()
	{
		return 1;
	}

	@Override
	public String toSelector()
	{
		if (this.getNamespace() != null)
		{
			return StringUtils2.concatStrings(this.getNamespace(), "|*");
		}
		return "*";
	}
}
