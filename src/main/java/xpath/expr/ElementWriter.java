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

	/** The element declaration of name, or null when the DTD declares none. */
	public SymbolResolver resolve(String name)
	{
		NodeBase declaration = this.get(name);
		return declaration instanceof SymbolResolver ? (SymbolResolver) declaration : null;
	}
}
