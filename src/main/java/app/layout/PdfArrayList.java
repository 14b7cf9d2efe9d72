/*
 * Typed list of Table items stored in an untyped ObjectList. Every index and move call goes
 * straight to that list, and reads cast each stored object back to Table.
 */
package app.layout;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collections.ResettableIterable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.collect.Types;

public final class PdfArrayList implements ResettableIterable
{

	private ObjectList items = new ObjectList();

	public final void setItem(int index, Table value)
	{
		items.setItem(index, value);
	}

	public final Table getItem(int index)
	{
		// The stored object is cast with Types.cast, so an item added through the untyped iterator
		// path still comes back as a Table.
		return Types.cast(items.getItem(index), Table.class);
	}

	public final int indexOf(Table item)
	{
		return items.indexOf(item);
	}

	public final void removeItem(int index)
	{
		items.removeAt(index);
	}

	/**
	 Returns the number of items.
	*/
	public final int getCount()
	{
		return items.size();
	}

	/** 
	 Creates a new item, appends it to the list and returns it.
	*/
	public final Table addNewItem()
	{
		// The new Table is placed at the end, so its index is getCount() - 1.
		Table newItem = new Table();
		items.addItem(newItem);
		return newItem;
	}

	@Override
	public final ResettableIterator iterator()
	{
		// The iterator returns items from the underlying list, not copies.
		return items.resettableIterator();
	}

	public final void moveItem(int fromIndex, int toIndex)
	{
		Object item = items.getItem(fromIndex);
		items.removeAt(fromIndex);
		items.insertItem(toIndex, item);
	}

	public final void addItem(Table item)
	{
		items.addItem(item);
	}
}
