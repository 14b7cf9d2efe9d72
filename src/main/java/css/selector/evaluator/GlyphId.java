/*
 * Base of the selectors: type, universal and namespaced element selectors, the combinators and
 * selectors with a filter. Each reports its cost and its CSS text. accept hands the rule the
 * selector belongs to down to every part of it; combinators visit their operands first.
 */
package css.selector.evaluator;

import app.html.engine.core.css.internal.cssom.RuleBase;

public abstract class GlyphId implements Term
{
	private RuleBase parent;

	/**
	 * Gets the complexity of the selector.
	 * @return the cost of executing the selector
	 */
	public abstract int cost();

	/**
	 * Records the rule this selector belongs to.
	 * @param visitor the rule
	 */
	public void accept(RuleBase visitor)
	{
		this.parent = visitor;
	}

	/**
	 * Gives this selector and all of its parts the rule they belong to.
	 */
	public void setParent(RuleBase rule)
	{
		this.accept(rule);
	}

	public RuleBase getParent()
	{
		return this.parent;
	}
}
