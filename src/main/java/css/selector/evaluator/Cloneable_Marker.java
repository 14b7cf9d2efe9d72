/*
 * A combinator that represents the descendant relationship, written as a space.
 */
package css.selector.evaluator;

import app.array2.StringUtils2;

final class Cloneable_Marker extends BinaryCombinator
{
	public Cloneable_Marker(Term left, Term right)
	{
		super(left, right);
	}

	@Override
	public final String toSelector()
	{
		// "div" and "p" give "div p".
		return StringUtils2.concatStrings(this.getLeft().toSelector(),
			" ", this.getRight().toSelector());
	}
}
