/*
 * Base for two-operand combinators: it stores the left and right terms, reports a default kind of
 * 10, and visits both operands before itself.
 */
package css.selector.evaluator;

import app.html.engine.core.css.internal.cssom.RuleBase;

/**
 * Base class for combinators that have exactly two operands.
 */
abstract class BinaryCombinator extends GlyphId
{
	/**
	 * Gets the second operand.
	 * @return the second operand
	 */
	protected final Term getRight()
	{
		return this.right;
	}
	
	private Term right;

	@Override
	public int getSelectorType()
	{
		return 10;
	}
	
	/**
	 * Gets the first operand.
	 * @return the first operand
	 */
	protected final Term getLeft()
	{
		return this.left;
	}
	
	private Term left;

	/**
	 * Initializes a new instance of the BinaryCombinator class.
	 * @param left the first operand
	 * @param right the second operand
	 */
	protected BinaryCombinator(Term left, Term right)
	{
		this.left = left;
		this.right = right;
	}
	
	@Override
	public void accept(RuleBase visitor)
	{
		((GlyphId)this.left).accept(visitor);
		// Right may be null and is then skipped, but left must be present, and both must be
		// GlyphId at runtime because they are cast.
		if(this.right != null)
		{
			((GlyphId)this.right).accept(visitor);
		}
		super.accept(visitor);
	}
}
