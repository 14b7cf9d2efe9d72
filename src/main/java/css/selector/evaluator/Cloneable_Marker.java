/*
 * A selector group: either of two selectors, written as a comma-separated list.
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
		return StringUtils2.concatStrings(this.getLeft().toSelector(),
			", ", this.getRight().toSelector());
	}
}
