/*
 * A combinator that represents the adjacent sibling "+" relationship.
 */
package css.selector.evaluator;

import app.array2.StringUtils2;

final class AdjacentCombinator extends BinaryCombinator
{
	public AdjacentCombinator(Term left, Term right)
	{
		super(left, right);
	}

	@Override
	public final int getSelectorType()
	{
		// Kind 12 lies in the combinator range, 10 and up, that GlyphId lists.
		return 12;
	}

	@Override
	public final String toSelector()
	{
		// Left "h1" and right "p" give "h1 + p", with spaces around the plus.
		return StringUtils2.concatStrings(this.getLeft().toSelector(),
			" + ", this.getRight().toSelector());
	}
}
