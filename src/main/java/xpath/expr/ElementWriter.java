/*
 * The element declarations of a DTD, by element name; the first declaration of a name counts.
 */
package xpath.expr;

final class ElementWriter extends DeclarationTable<NodeBase>
{
	ElementWriter(ElementState root)
	{
		super(root);
	}

	public void add(String name, NodeBase declaration)
	{
		if (!this.contains(name))
		{
			this.put(name, declaration);
		}
	}
}
