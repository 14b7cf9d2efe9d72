/*
 * A state of the automaton that checks an element's content against its DTD content model:
 * resolve gives the state after a child element with the given name, simplify the state reached
 * at the element's end, and isAbsolute tells whether the content may end here.
 */
package xpath.expr;

abstract class AbstractPath
{
	private final ElementState root;

	protected AbstractPath(ElementState root)
	{
		this.root = root;
	}

	public final ElementState getRoot()
	{
		return this.root;
	}

	public abstract AbstractPath simplify();

	public abstract AbstractPath resolve(String name);

	public boolean isAbsolute()
	{
		return false;
	}

	/**
	 * The state that accepts what this state or other accepts. The invalid state adds nothing, and
	 * two empty or two any states are one.
	 */
	public final AbstractPath combineWith(AbstractPath other)
	{
		ElementState root = this.root;
		if (this == root.getResultCache())
		{
			return other;
		}
		if (other == root.getResultCache())
		{
			return this;
		}
		if (this == root.getAttributes() && other == root.getAttributes())
		{
			return this;
		}
		if (this == root.getFieldStore() && other == root.getFieldStore())
		{
			return this;
		}
		if (other == root.getAttributes())
		{
			return root.getTypeInfo().choice(other, this);
		}
		return root.getTypeInfo().choice(this, other);
	}

	/**
	 * The state that accepts what this state accepts followed by what other accepts. The invalid
	 * state absorbs it, and the empty state adds nothing.
	 */
	public final AbstractPath followedBy(AbstractPath other)
	{
		ElementState root = this.root;
		if (this == root.getResultCache() || other == root.getResultCache())
		{
			return root.getResultCache();
		}
		if (this == root.getAttributes())
		{
			return other;
		}
		if (other == root.getAttributes())
		{
			return this;
		}
		return root.getTypeInfo().combine(this, other);
	}
}
