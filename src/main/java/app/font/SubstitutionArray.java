/*
 * Exposes an internal ObjectList of substitution entries through the ICollection contract. size
 * reports the list's size. Each iterator call wraps a fresh list iterator in a CountingIterator,
 * and copyTo walks that iterator to write every entry into a caller-supplied array. getSyncRoot
 * hands out a per-instance lock object for callers that coordinate access; the class itself takes
 * no lock.
 */
package app.font;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.arrays.SystemArray;
import psd.error.ArgumentException;
import app.collect.Types;
import app.text.segment.SegmentRange;

import java.util.Iterator;

/**
 Коллекция замен шрифта
 */

public final class SubstitutionArray implements ICollection
{

	private ObjectList entries = new ObjectList();

	@Override
	public final Object getSyncRoot()
	{
		return lock;
	}

	@Override
	public final void copyTo(SystemArray array, int index)
	{
		// This compares the type keys of the wrapped array's runtime class, so only the two listed
		// array types pass. Anything else throws ArgumentException before any element is written.
		Class<?> arrayClass = SystemArray.getRawArray(array).getClass();
		if (Types.typeKey(arrayClass) != Types.typeKey(Object[].class) && Types.typeKey(arrayClass) != Types.typeKey(SegmentRange[].class))
		{
			throw new ArgumentException("Array can be only Object[] or FontSubstitution[].");
		}

		Iterator iterator = iterator();
		while (iterator.hasNext())
		{
			// Each entry is cast to SegmentRange and written at consecutive positions: starting at
			// index 3 with two entries writes positions 3 and 4. An entry of another type throws
			// ClassCastException partway through the copy.
			array.setChecked((SegmentRange)iterator.next(), index++);
		}
	}

	@Override
	public final int size()
	{
		return entries.size();
	}

	private final Object lock = new Object();



	@Override
	public ResettableIterator iterator_2()
	{
		return new CountingIterator(entries);
	}



	@Override
	public Iterator iterator()
	{
		return iterator_2();
	}

	/**
	 Итератор по заменам, считающий выданные элементы
	 */
	final class CountingIterator implements ResettableIterator
	{
		private int count = 0;

		private ResettableIterator inner;

		public CountingIterator(ObjectList list)
		{
			inner = list.iterator_2();
		}

		@Override
		public final boolean hasNext()
		{
			return inner.hasNext();
		}

		@Override
		public final Object next()
		{
			// count is raised before delegating, so it counts calls even when inner.next fails.
			count++;
			return inner.next();
		}

		// удаление не поддерживается и ничего не делает
		@Override
		public final void remove()
		{
		}

		@Override
		public final void reset()
		{
			// Resets the wrapped iterator first and then the count, so a reset iterator replays
			// from the first entry with count 0.
			inner.reset();
			count = 0;
		}
	}
}
