/*
 * Keeps a list of named integer entries whose name lookups ignore letter case, because they
 * compare hash codes of upper-cased names. Enumeration, size, copying and the sync root all
 * delegate to the inner ResizableList. The private findEntry walks the list linearly and backs
 * both contains and getEntryValue.
 */
package pdf.writer;

import app.array2.Disposable;
import app.array2.ObjectArray;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.collections.Cursor2;
import app.collections.SizedCollection;
import app.collections2.ResizableList;
import app.arrays.TypeUtil;
import java.util.Iterator;

public class FieldCollection implements SizedCollection
{
	static class FieldEntry
	{
		/**
		 * Cached hash of the upper-cased name; hashCode recomputes it while the field holds -1.
		 */
		private int cachedHash = -1;

		private String name;

		private int value;

		public final int getValue()
		{
			return value;
		}

		@Override
		public boolean equals(Object obj)
		{
			FieldEntry entry = TypeUtil.cast(obj, FieldEntry.class);
			if (ObjectUtil.isSame(null, entry))
			{
				return false;
			}
			if (ObjectUtil.isSame(this, entry))
			{
				return true;
			}
			// Distinct entries count as equal when their upper-cased names hash alike, so "abc"
			// and "ABC" match.
			return hashCode() == entry.hashCode();
		}

		@Override
		public int hashCode()
		{
			if (cachedHash == -1)
			{
				cachedHash = StringUtils2.toUpper(name).hashCode();
			}
			return cachedHash;
		}
	}

	private ResizableList<FieldEntry> entries = new ResizableList<FieldEntry>();

	private FieldEntry findEntry(String name)
	{
		ResizableList.ListEnumerator<FieldEntry> enumerator = entries.listEnumerator();
		FieldEntry entry;
		try
		{
			// Stops at the first entry whose hash equals that of the upper-cased query, or returns
			// null once the list is exhausted.
			do
			{
				if (!enumerator.hasNext())
				{
					return null;
				}
				entry = enumerator.next();
			} while (entry.hashCode() != StringUtils2.toUpper(name)
					.hashCode());
		}
		finally
		{
			// The finally block disposes the enumerator on every exit, including the early null
			// return.
			if (TypeUtil.isInstance(enumerator, Disposable.class))
			{
				enumerator.dispose();
			}
		}
		return entry;
	}

	@Override
	public Object getSelf()
	{
		return entries.getSyncRoot();
	}

	@Override
	public void copyInto(ObjectArray array, int index)
	{
		entries.copyTo(array, index);
	}

	public boolean contains(String name)
	{
		return findEntry(name) != null;
	}

	@Override
	public Cursor2 iterator_2()
	{
		return entries.iterator_2();
	}

	@Override
	public Iterator iterator()
	{
		return iterator_2();
	}

	@Override
	public int size()
	{
		return entries.size();
	}

	/**
	 * findEntry returns null for an unknown name, so this line then throws NullPointerException;
	 * call contains first when the name may be absent.
	 */
	public int getEntryValue(String name)
	{
		return findEntry(name).getValue();
	}
}
