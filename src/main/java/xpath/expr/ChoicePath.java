/*
 * The content-model state of left or right: a child or the end is accepted where either side
 * accepts it.
 */
package xpath.expr;

final class ChoicePath extends AbstractPath
{
	private final AbstractPath left;
	private final AbstractPath right;

	ChoicePath(ElementState root, AbstractPath left, AbstractPath right)
	{
		super(root);
		this.left = left;
		this.right = right;
	}

	@Override
	public AbstractPath simplify()
	{
		return this.left.simplify().combineWith(this.right.simplify());
	}

	@Override
	public AbstractPath resolve(String name)
	{
		return this.left.resolve(name).combineWith(this.right.resolve(name));
	}

	@Override
	public boolean isAbsolute()
	{
		return this.left.isAbsolute() || this.right.isAbsolute();
	}
}
