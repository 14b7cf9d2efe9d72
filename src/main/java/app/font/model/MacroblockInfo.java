/*
 * Keeps an ordered list of BaseObject items with no duplicates, and tells subscribers whenever it
 * changes. Building the public changes list runs Broadcaster's constructor, which puts a
 * ChildNotifier in the package-private listener field. After that, add and copyTo call
 * fireChanged, which passes through that notifier to every converter added to changes. Iteration
 * goes through CountingIterator over the backing ObjectList.
 */
package app.font.model;

import app.layout.BaseObject;
import app.arrays.EmptyValue;
import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import app.arrays.TypedConverter;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.collect.ItemList;
import app.collect.Types;

import java.util.Iterator;

/** Set of font sources that notifies its listeners whenever it changes.
 */
public final class MacroblockInfo implements ICollection {
	private ObjectList items = new ObjectList();
	
	/**
	 * Broadcaster's constructor sets this while changes is being initialized, so it is non-null
	 * once construction finishes.
	 */
	TypedConverter listener;
	
	public final ItemList<TypedConverter> changes = new Broadcaster(this); 

	@Override
	public final Object getSyncRoot() {
		return lock;
	}

	private final void fireChanged() {
		 if (listener!= null) {
			listener.handle(this, EmptyValue.EMPTY);
		}
	}

	/**
	 * Writes every item into the given array starting at {@code start}; only Object[] and FontSource[] arrays are accepted.
	 */
	@Override
	public final void copyTo(SystemArray Task, int start) {if (Types.classOf(Task.getClass()) == Types.classOf(Object[].class) ||
			Types.classOf(Task.getClass()) == Types.classOf(BaseObject[].class)) {
	// Offset from start: with start 3 and two items, slots 3 and 4 are written.
	int ha = 0;
	for (Object obj : this) {
		Task.setChecked((BaseObject) obj, start + (ha++));
	}
	// Fires once per call, after the whole copy.
	fireChanged();

} else {
	throw new OutOfRangeException("Array can be only Object[] or FontSource[].");}
		}

	@Override
	public final int size() {
		return items.size();
	}

	/**
	 * Returned by getSyncRoot; no code in this class locks on it.
	 */
	private final Object lock = new Object();

	public final void add(BaseObject item) {
		// A duplicate is dropped without notifying, so only a real insertion fires a change.
		if (!items.contains(item)) {
			items.addItem(item);
			fireChanged();
		}
	}

	@Override
	public final ResettableIterator iterator_2() {
		return new CountingIterator(items);
	}

	@Override
	public final Iterator iterator() {
		return iterator_2();
	}
	
	final class CountingIterator implements ResettableIterator {

		public CountingIterator(ObjectList objectlist) {
			delegate = objectlist.iterator_2();
		}

		private int count = 0;
		private ResettableIterator delegate = null;

		@Override
		public final boolean hasNext() {

			return delegate.hasNext();
		}

		@Override
		public final Object next() {
			count++;
			return delegate.next();
		}

		/**
		 * Removal is not supported and is silently ignored.
		 */
		@Override
		public final void remove() {

		}

		@Override
		public final void reset() {
			delegate.reset();
			count = 0;
		}
	}
	

}
