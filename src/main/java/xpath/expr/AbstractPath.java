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
}
