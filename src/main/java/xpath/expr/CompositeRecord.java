/*
 * An append-only list of TypeBuilder entries; get returns the entry at an index, or null when the
 * stored item is not a TypeBuilder.
 */
package xpath.expr;

import app.collections.GrowableList;

final class CompositeRecord
{
	private GrowableList items = new GrowableList ();

	public CompositeRecord ()
	{
	}

	public final TypeBuilder get (int index)
	{
		Object item = items.get4 (index);
		if (item instanceof TypeBuilder) return (TypeBuilder)item;
		return null;
	}

	public final void push (TypeBuilder builder)
	{
		items.add (builder);
	}

	public final int size ()
	{
		return items.size ();
	}
}
