/*
 * The general entities a DTD declares, by name; the first declaration of a name is the one that
 * counts.
 */
package xpath.expr;

import psd.error.InvalidOperationException;

final class SymbolTable extends DeclarationTable<EntityExpander>
{
	SymbolTable(ElementState root)
	{
		super(root);
	}

	public EntityExpander find(String name)
	{
		return this.get(name);
	}

	public EntityExpander findEntity(String name)
	{
		return this.get(name);
	}

	public void add(String name, EntityExpander entity)
	{
		if (this.contains(name))
		{
			throw new InvalidOperationException("Entity declaration for '" + name + "' was already added.");
		}
		this.put(name, entity);
	}
}
