/*
 * Symbol table of entity expanders by name. Lookups give null for absent names or values that are
 * not expanders. Adding a name already present throws; a new expander first gets this table's
 * context as owner.
 */
package xml.schema.model;

import app.arrays.InvalidStateException;
import app.arrays.StringHelper;

final class EntityDeclarations extends SymbolTable
{
	public EntityDeclarations(ExecutionContext outer)
	{
		super(outer);
	}

	public final EntityExpander getEntity(String name)
	{
		Object value = this.lookup(name);
		return value instanceof EntityExpander ? (EntityExpander)value : null;
	}

	public final void addEntity(String name, EntityExpander value)
	{
		if (this.containsKey(name))
		{
			throw new InvalidStateException(StringHelper.formatMessage("Entity declaration for {0} was already added.", name));
		}
		else
		{
			value.setOwner(this.getContext());
			this.put(name, value);
		}
	}

}
 // EntityDeclarations
