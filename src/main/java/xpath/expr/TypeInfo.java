/*
 * Builds the content-model states of one DTD model; every state it makes belongs to that model.
 */
package xpath.expr;

final class TypeInfo
{
	private final ElementState root;

	TypeInfo(ElementState root)
	{
		this.root = root;
	}

	public ElementState getRoot()
	{
		return this.root;
	}
}
