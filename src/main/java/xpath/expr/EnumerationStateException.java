/*
 * The content-model state that expects one element with the given name: that element leads to
 * the state after it, where the content may end; anything else, or an early end, is invalid.
 */
package xpath.expr;

import app.array2.StringUtils2;

final class EnumerationStateException extends AbstractPath
{
	private final String name;

	EnumerationStateException(ElementState root, String name)
	{
		super(root);
		this.name = name;
	}

	public String getName()
	{
		return this.name;
	}

	@Override
	public AbstractPath simplify()
	{
		return this.getRoot().getResultCache();
	}

	@Override
	public AbstractPath resolve(String name)
	{
		if (StringUtils2.equalsOrSame(this.name, name))
		{
			return this.getRoot().getAttributes();
		}
		return this.getRoot().getResultCache();
	}
}
