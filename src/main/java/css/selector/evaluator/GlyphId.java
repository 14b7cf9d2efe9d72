/*
 * Base of the selectors: type, universal and namespaced element selectors, the combinators and
 * selectors with a filter. Each reports its kind and its CSS text. accept hands the rule the
 * selector belongs to down to every part of it; combinators visit their operands first.
 */
package css.selector.evaluator;

import app.html.engine.core.css.internal.cssom.RuleBase;

public abstract class GlyphId implements Term
{
	private RuleBase parent;

	/**
	 * Gets the kind of the selector: 0 a selector with a filter, 1 a universal selector, 4 an
	 * element name, 9 a pseudo-element, 10 and up the combinators.
	 */
	public abstract int getSelectorType();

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
