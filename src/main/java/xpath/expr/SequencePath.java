/*
 * The content-model state of left followed by right: a child goes to left, or to right where left
 * may end; the content may end where right may, once left has.
 */
package xpath.expr;

final class SequencePath extends AbstractPath
{
	private final AbstractPath left;
	private final AbstractPath right;

	SequencePath(ElementState root, AbstractPath left, AbstractPath right)
	{
		super(root);
		this.left = left;
		this.right = right;
	}

	@Override
	public AbstractPath simplify()
	{
		return this.left.isAbsolute() ? this.right.simplify() : this.getRoot().getResultCache();
	}

	@Override
	public AbstractPath resolve(String name)
	{
		AbstractPath afterLeft = this.left.resolve(name);
		if (afterLeft == this.getRoot().getResultCache())
		{
			return this.left.isAbsolute() ? this.right.resolve(name) : afterLeft;
		}
		AbstractPath whole = afterLeft.followedBy(this.right);
		return this.left.isAbsolute() ? this.right.resolve(name).combineWith(whole) : whole;
	}

	@Override
	public boolean isAbsolute()
	{
		return this.left.isAbsolute() && this.right.isAbsolute();
	}
}
