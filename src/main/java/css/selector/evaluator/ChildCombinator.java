/*
 * Child combinator that joins two terms with " > " and costs 11 instead of the base 10.
 */
package css.selector.evaluator;

import app.array2.StringUtils2;

/**
 * A combinator that represents the "&gt;" child relationship.
 */
final class ChildCombinator extends BinaryCombinator
{
	public ChildCombinator(Term left, Term right)
	{
		super(left, right);
	}
	@Override
	public final int getSelectorType()
	{
		return 11;
	}
	
	@Override
	public final String toSelector()
	{
		// Both sides must be non-null here; "div" and "p" give "div > p".
		return StringUtils2.concatStrings(this.getLeft().toSelector(),
			" > ", this.getRight().toSelector());
	}
}
