/*
 * The content-model state of a particle that occurs once or more ('+'): after each occurrence
 * another may follow, and the content may end where the particle may.
 */
package xpath.expr;

final class FontParseError extends AbstractPath
{
	private final AbstractPath children;

	FontParseError(ElementState root, AbstractPath children)
	{
		super(root);
		this.children = children;
	}

	@Override
	public AbstractPath simplify()
	{
		return this.isAbsolute() ? this.children.simplify() : this.getRoot().getResultCache();
	}

	@Override
	public AbstractPath resolve(String name)
	{
		AbstractPath afterChild = this.children.resolve(name);
		if (afterChild == this.getRoot().getResultCache())
		{
			return afterChild;
		}
		return afterChild.followedBy(this.getRoot().getAttributes().combineWith(this));
	}

	@Override
	public boolean isAbsolute()
	{
		return this.children.isAbsolute();
	}
}
