/*
 * Holds KeyedItem entries with every operation synchronized on the list object. items is a
 * SnapshotList, so iterating it walks a copy while other calls change the list.
 */
package image.png.util;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ElementList<T extends KeyedItem>
{
	public final ArrayList<T> items = new SnapshotList<>();

	public final synchronized void add4(KeyedItem item)
	{
		items.add((T)item);
	}

	/**
	 * Other names under which callers subscribe an item: all do what add4 does.
	 */
	public final void add(KeyedItem item)
	{
		add4(item);
	}

	public final void addHandler(KeyedItem item)
	{
		add4(item);
	}

	public final void addListener(KeyedItem item)
	{
		add4(item);
	}

	public final synchronized boolean isEmpty()
	{
		return items.isEmpty();
	}

	public final synchronized void replaceAll(KeyedItem item)
	{
		items.clear();
		items.add((T)item);
	}

	public final synchronized void remove(KeyedItem piResult)
	{
		// A non-null key removes the last item with an equal key, searching from the end. A null
		// key, or no match, falls back to removing the first item equal to the argument.
		String identifier = piResult.getKey();
		boolean removedByName = identifier != null;

		if (removedByName)
		{
			for (int i = items.size() - 1; i >= 0; i--)
			{
				if (identifier.equals(items.get(i).getKey()))
				{
					items.remove(i);
					return;
				}
			}
		}

		items.remove(piResult);
	}

	// Iterates over a copy, so the list may change while it is being iterated
	@SuppressWarnings("serial")
	public static final class SnapshotList<T> extends ArrayList<T>
	{
		@Override
		public final Iterator<T> iterator()
		{
			return new ArrayList<T>(this).iterator();
		}
	}
}
