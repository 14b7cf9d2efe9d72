/*
 * Element-type evaluator with an optional namespace prefix, costing 4.
 */
package css.selector.evaluator;

import app.array2.StringUtils2;

/**
 * An evaluator for namespace qualified element names.
 */
final class NamespacedTypeEvaluator extends QualifiedNameEvaluator
{
	public NamespacedTypeEvaluator(String namespace, String target)
	{
		super(namespace, target);
	}
	@Override
	public final int getSelectorType()
	{
		return 4;
	}
	
	@Override
	public final String toSelector()
	{
		// With namespace "svg" and name "rect" the text is "svg|rect"; a null namespace gives just
		// "rect".
		if(this.getNamespace() != null)
		{
			return StringUtils2.formatInvariant("{0}|{1}",
				this.getNamespace(), this.getLocalName());
		}
		return this.getLocalName();
	}
}
