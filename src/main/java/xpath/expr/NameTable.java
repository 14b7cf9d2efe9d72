/*
 * The parameter entities a DTD declares, by name; a later declaration of a name is ignored.
 */
package xpath.expr;

final class NameTable extends DeclarationTable<EntityExpander>
{
	NameTable(ElementState root)
	{
		super(root);
	}

	public void add(String name, EntityExpander entity)
	{
		if (!this.contains(name))
		{
			this.put(name, entity);
		}
	}
}
