/*
 * Base of the filters. accept records the rule the filter belongs to, as GlyphId does for the
 * selectors.
 */
package css.selector.evaluator;

import app.html.engine.core.css.internal.cssom.RuleBase;

abstract class MessageFormat implements DictLookup
{
	private RuleBase parent;

	public void accept(RuleBase visitor)
	{
		this.parent = visitor;
	}

	public RuleBase getParent()
	{
		return this.parent;
	}
}
