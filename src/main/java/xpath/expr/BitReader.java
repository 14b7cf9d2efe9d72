/*
 * The notation declarations of a DTD, by notation name; the first declaration of a name counts.
 */
package xpath.expr;

final class BitReader extends DeclarationTable<NodeBase>
{
	BitReader(ElementState root)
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
