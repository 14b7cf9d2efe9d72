/*
 * Two selectors that must both match the same element, written one straight after the other.
 */
package css.selector.evaluator;

import app.array2.StringUtils2;

final class EndOfStreamException extends BinaryCombinator
{
	public EndOfStreamException(GlyphId selector, GlyphId filter)
	{
		super(selector, filter);
	}

	@Override
	public final String toSelector()
	{
		return StringUtils2.concatStrings(this.getLeft().toSelector(),
			this.getRight().toSelector());
	}
}
