/*
 * Base for typed collections that wrap a lazily created ObjectList and route each change through
 * overridable hooks. add and insert reject null, then call onValidate before storing. set calls
 * onSet with the old and new values, removeAt calls onRemove, and clear calls onClear. Each hook
 * runs before the backing list changes, so a hook that throws leaves the list untouched.
 * Subclasses override the empty hooks to check values or react to changes. add returns the new
 * element's index, so the class keeps its own add and set rather than IIndexedList's forms.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.SystemArray;

import java.util.Iterator;

public abstract class CollectionBase implements ICollection, ResettableIterable
{
	private static void validateNotNull(Object value)
	{
		if (value == null) throw new NullArgumentException("CollectionBase.OnValidate: Invalid parameter value passed to method: null");
	}

	private ObjectList innerList;

	protected CollectionBase()
	{
	}

	public Object get(int index)
	{
		return getInner().get(index);
	}

	public boolean isFixedSize()
	{
		return getInner().isFixedSize();
	}

	@Override
	public Object getSyncRoot()
	{
		return getInner().getSyncRoot();
	}

	protected void onClear()
	{
	}

	public int add(Object value)
	{
		validateNotNull(value);
		// The index is read before appending, so it equals the new element's position; with 3
		// elements, the value lands at index 3 and 3 is returned.
		int index = getInner().size();

		this.onValidate(value);
		getInner().add(value);

		return index;
	}

	protected void onValidate(Object value)
	{
	}

	@Override
	public void copyTo(SystemArray array, int index)
	{
		getInner().copyTo(array, index);
	}

	public void removeAt(int index)
	{
		Object value = getInner().get(index);
		validateNotNull(value);

		this.onRemove(value);
		getInner().removeAt(index);
	}

	public void set(int index, Object value)
	{
		// set checks the range itself before any hook runs, so onSet never sees an index outside 0
		// to size minus 1.
		if (index < 0 || index >= getInner().size()) throw new ArgumentOutOfRangeException("index");
		validateNotNull(value);

		this.onSet(getInner().get(index), value);
		getInner().set(index, value);
	}

	public void clear()
	{
		this.onClear();
		getInner().clear();
	}

	public boolean contains(Object value)
	{
		return getInner().contains(value);
	}

	protected void onSet(Object oldValue, Object newValue)
	{
	}

	public ResettableIterator resettableIterator()
	{
		return getInner().resettableIterator();
	}

	@Override
	public ResettableIterator iterator_2()
	{
		return resettableIterator();
	}

	@Override
	public Iterator iterator()
	{
		return resettableIterator();
	}

	public void insert(int index, Object value)
	{
		validateNotNull(value);

		this.onValidate(value);
		getInner().insert(index, value);
	}

	protected void onRemove(Object value)
	{
	}

	@Override
	public int size()
	{
		return getInner().size();
	}

	// Creates the backing list lazily on first use.
	protected final ObjectList getInner()
	{
		if (innerList == null)
		{
			innerList = new ObjectList();
		}
		return innerList;
	}
}
