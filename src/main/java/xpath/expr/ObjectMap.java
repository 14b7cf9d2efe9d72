/*
 * Maps QName keys to SchemaObject values through one HashDictionary that every member shares. Only
 * package code writes, through put or store, and both replace any value already held for the key.
 * Readers can get the values, the keys, single lookups or an iteration. Iteration wraps the
 * dictionary's own iterator in EntryIterator, so entries come out in whatever order the dictionary
 * yields them.
 */
package xpath.expr;

import app.collections.IndexedEntryIterator;
import app.collections.MapEntry;
import app.collections.TypedIterable;
import app.collections2.HashDictionary;
import app.collections2.ObjectCollection;
import psd.error.NotImplementedException;

import java.util.Iterator;

public class ObjectMap implements Iterable {
	private HashDictionary<QName, SchemaObject> entries = new HashDictionary<QName, SchemaObject>();

	ObjectMap() {
	}

	public ObjectCollection<SchemaObject> values() {
		return entries.getValues();
	}

	public boolean containsKey(QName key) {
		return entries.containsKey(key);
	}

	final void put(QName key, SchemaObject value) {
		entries.put(key, value);
	}

	public ObjectCollection<QName> keys() {
		return entries.getKeys();
	}

	public SchemaObject get(QName key) {
		// The one-element array carries tryGetValue's out value; temp[0] starts null and stays
		// null unless the call fills it.
		SchemaObject[] temp = new SchemaObject[1];
		entries.tryGetValue(key, temp);
		return temp[0];
	}

	@Override
	public Iterator iterator() {
		return entryIterator();
	}

	final void store(QName key, SchemaObject value) {
		entries.put(key, value);
	}

	public IndexedEntryIterator entryIterator() {
		return new EntryIterator(this);
	}

	public void clear() {
		entries.clear();
	}

	final static class EntryIterator implements IndexedEntryIterator {
		private IndexedEntryIterator delegate;
		private TypedIterable map;

		EntryIterator(ObjectMap owner) {
			this.map = owner.entries;
			// The cast requires the dictionary's iterator to be an IndexedEntryIterator.
			this.delegate = (IndexedEntryIterator) this.map.iterator();
		}

		@Override
		public final MapEntry getEntry() {
			return delegate.getEntry();
		}

		@Override
		public final Object getKey() {
			return delegate.getKey();
		}

		@Override
		public final Object getValue() {
			return delegate.getValue();
		}

		@Override
		public final boolean hasNext() {
			return delegate.hasNext();
		}

		@Override
		public final Object next() {
			return delegate.getEntry();
		}

		@Override
		public final void remove() {
			throw new NotImplementedException();
		}
	}
}
