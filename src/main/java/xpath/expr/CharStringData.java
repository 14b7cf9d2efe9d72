/*
 * The content-model state of an element declared EMPTY: it may end at once, and any child element
 * makes the content invalid.
 */
package xpath.expr;

final class CharStringData extends AbstractPath
{
	CharStringData(ElementState root)
	{
		super(root);
	}

	@Override
	public AbstractPath simplify()
	{
		return this;
	}

	@Override
	public AbstractPath resolve(String name)
	{
		return this.getRoot().getResultCache();
	}

	@Override
	public boolean isAbsolute()
	{
		return true;
	}
}
