/*
 * Presents a PDF dictionary as a map from string keys to FormXObject values, where a key may be
 * one name or two names joined by a dot. Lookups and writes split the key into a KeyPath and
 * descend at most one level into a child dictionary. Results are kept in a cache keyed by KeyPath,
 * so a given path is resolved from the store only once. EntryIterator walks the top-level store
 * entries and wraps each value as a form, or as null.
 */
package app.layout;

import app.codec.number.AbstractNode;
import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;
import app.codec.number.WrappedDictionary;
import app.crypto.cache.ObjectCache;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.KeyValueEntry;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.collections.generic.Entry;
import app.collections.generic.GrowableList;
import app.collections.generic.IDictionary;
import app.collections.generic.IDictionaryIterator;
import app.collect.Types;
import java.util.Iterator;

/**
 * Dictionary view over a PDF dictionary whose keys may be two-part dotted
 * paths (like N.Off)
 */
public final class NestedDictionary implements IDictionary<String, FormXObject> {

	/**
	 * Backing dictionary that every read, write and iteration goes through; the constructor
	 * rejects null, so it is never null.
	 */
	PdfDictionary store;

	/**
	 * Cache of resolved paths; it is filled by both reads and writes, so a later change made
	 * straight on the store is not seen for a path that is already cached.
	 */
	private ObjectCache<KeyPath, FormXObject> entries = new ObjectCache<KeyPath, FormXObject>();

	private Object lock = new Object();

	/**
	 * Constructor
	 * 
	 * @param dict
	 *            A dictionary node
	 */
	/* package */NestedDictionary(PdfDictionary dict) {
		super();

		if (dict == null) {
			throw new OutOfRangeException(
					"Invalid arguments for creating the bridge dictionary");
		}

		store = dict;
	}

	/**
	 * Puts a value in the dictionary from the store for the specified key path
	 * 
	 * @param key
	 *            The key, which can be a string containing maximum two keys
	 *            separated with a dot (like N.Off)
	 * @param value
	 *            The value, to place into the dictionary from the store
	 */
	private void putEntry(KeyPath key, FormXObject value) {
		String name = key.toString();

		// More than two parts is rejected before anything is written, so an invalid key leaves
		// both the store and the cache unchanged.
		if (key.size() > 2) {
			throw new OutOfRangeException(
					"Invalid key path: must contain at most two parts separated with ., e.g. N or N.Off.");
		}

		PdfDictionary ldict = store;
		if (key.size() > 1) {
			String parentName = key.part(0);
			// A missing parent is created as an empty dictionary, so put("N.Off", v) works even
			// when N does not exist yet.
			if (!ldict.hasEntry(parentName)) {
				ldict.putValue(parentName, new WrappedDictionary(
						Types.cast(
								store, CosDocument.class)));
			}

			ldict = ldict.getEntry(parentName).asDictionary();
			name = key.part(1);
		}

		ldict.putEntry(name, value.getStream());

		// Caching after the write makes the next get of the same path return this exact instance
		// without touching the store.
		entries.store(key, value);
	}

	/**
	 * Retrieves a value from the dictionary from the store by a specified key
	 * path
	 * 
	 * @param key
	 *            The key, which can be a string containing maximum two keys
	 *            separated with a dot (like N.Off)
	 */
	private FormXObject getEntry(KeyPath key) {
		// The cache is checked before the size check; only validated paths are ever stored, so an
		// over-long key still fails below.
		if (entries.containsKey(key)) {
			return Types.cast(
					entries.lookup(key), FormXObject.class);
		}

		if (key.size() > 2) {
			throw new OutOfRangeException(
					"Invalid key path: must contain at most two parts separated with ., e.g. N or N.Off.");
		}

		FormXObject xobj;

		// A missing top-level key returns null without caching, so every later lookup of that key
		// queries the store again.
		if (store.hasEntry(key.part(0))) {
			if (key.size() == 1
					&& store.getEntry(key.part(0)).asStream() != null) {
				xobj = new FormXObject(store.getEntry(key.part(0))
						.asStringModel());
			} else if (key.size() == 2
					&& store.getEntry(key.part(0)).asDictionary() != null) {
				// For a two-part key, a temporary NestedDictionary over the child resolves the
				// second part as a one-part key, e.g. "N.Off" looks up "Off" inside N.
				NestedDictionary dict = new NestedDictionary(store
						.getEntry(key.part(0)).asDictionary());
				xobj = dict.get(key.part(1));
			} else if (store.getEntry(key.part(0)).isNull()) {
				// This branch is reached for either key size: a null entry is replaced in the
				// store under the first part by a newly created form, which is returned and
				// cached.
				xobj = FormXObject.createForm(Types.cast(store,
						CosDocument.class));
				store.putEntry(key.part(0), xobj.getStream());
			} else {
				return null;
			}

			entries.store(key, xobj);

			return xobj;
		}

		return null;
	}

	/**
	 * Adds an entry in the dictionary. If an entry with the given name already
	 * exists, it is overwritten. The key can be a simple key, like "N" or it
	 * can be a two-part key like "N.Off".
	 * 
	 * @param key
	 *            The key
	 */
	public void put(String key, FormXObject value) {
		putEntry(new KeyPath(key), value);
	}

	/**
	 * Returns the value from the dictionary corresponding to a key with a
	 * specified name.
	 * 
	 * @param key
	 *            The key
	 */
	@Override
	public FormXObject get(Object key) {
		return getEntry(new KeyPath((String) key));
	}

	/**
	 * @return An iterator over the entries in the dictionary
	 */
	public EntryIterator entryIterator() {
		return new EntryIterator(this);
	}

	@Override
	public boolean containsKey(Object key) {
		// Checks only the raw top-level key in the store, so a dotted key such as "N.Off" is
		// reported as absent even when get would find it.
		return store.hasEntry((String) key);
	}

	@Override
	public IDictionaryIterator<Entry<String, FormXObject>> getEnumerator() {
		return new EntryIterator(this);
	}

	@Override
	public Iterator<Entry<String, FormXObject>> iterator() {
		return getEnumerator();
	}

	/**
	 * @return A list of flat keys, which can contain dotted entries
	 */
	public GrowableList<String> flatKeys() {
		GrowableList<String> result = new GrowableList<String>();

		for (String pkey : (ICollection<String>) store.getKeys()) {
			// Entries that have a document are listed as they are; any other entry is treated as a
			// dictionary and expanded one level, e.g. N with children Off and On yields "N.Off"
			// and "N.On".
			if (store.getEntry(pkey).asStream() != null) {
				result.addItem(pkey);
			} else {
				// For nodes, we should add all their children in the list
				for (String k : (ICollection<String>) store.getEntry(pkey).asDictionary().getKeys()) {
					result.addItem(StringHelper.formatMessage("{0}.{1}", pkey, k));
				}
			}
		}
		PdfDocumentBase.trimChildList(Types.cast(
				store, CosDocument.class), result);

		return result;
	}

	/**
	 * Iterator implementation for a form bridge dictionary
	 */
	final static class EntryIterator implements
			IDictionaryIterator {
		/**
		 * Position counter: hasNext advances it and next checks it, and reset returns it to 0.
		 */
		private int index;

		private NestedDictionary owner;

		private ResettableIterator delegate;

		/**
		 * Constructor
		 * 
		 * @param owner
		 *            The owner dictionary
		 */
		public EntryIterator(NestedDictionary owner) {
			delegate = owner.store.resettableIterator();
			this.owner = owner;
		}

		@Override
		public void dispose() {
			reset();
		}

		@Override
		public boolean hasNext() {
			// The limit check uses index + 1 before the increment, and every call advances index
			// even when next is never called.
			if (PdfDocumentBase.exceedsLimitFor(Types.cast(
					owner.store, CosDocument.class), index + 1)) {
				return false;
			}
			index++;
			return delegate.hasNext();
		}

		@Override
		public Object next() {
			PdfDocumentBase.checkPageCount(Types.cast(
					owner.store, CosDocument.class), index);
			Object next = delegate.next();

			AbstractNode value = (AbstractNode) Types.unbox(
					next, KeyValueEntry.class).getValue();
			// A nested node is replaced by its first child
			if (value.isDictionary()) {
				// The loop exits after its first key, so only the first child is used while the
				// returned key stays the parent's name.
				for (String pkey : (ICollection<String>) value.asDictionary().getKeys()) {
					value = (AbstractNode) value.asDictionary().getEntry(pkey);
					break;
				}
			}

			// Null values and values without a document come back as entries with a null value
			// rather than being skipped.
			FormXObject val = !value.isNull() && value.asStream() != null ? new FormXObject(
					value.asStringModel())
					: null;

			Object tmp = new KeyValueEntry(Types.unbox(
					next, KeyValueEntry.class).getKey(), val);
			return tmp;
		}

		@Override
		public void remove() {
			delegate.remove();
		}

		@Override
		public void reset() {
			// dispose also lands here, so a disposed iterator restarts from the first entry.
			index = 0;
			delegate.reset();
		}
	}

	/**
	 * Holds a key path for an entry in a form bridge dictionary
	 */
	static class KeyPath {
		private String[] parts;

		/**
		 * Constructor
		 * 
		 * @param name
		 *            The key name
		 */
		public KeyPath(String name) {
			// Splits on every dot, e.g. "N.Off" becomes ["N", "Off"] and "N" becomes ["N"]; the
			// size limit is enforced by the dictionary methods, not here.
			parts = StringHelper.splitChar(name, '.');
		}

		/**
		 * @return The number of parts in the entry key
		 */
		public int size() {
			return parts.length;
		}

		/**
		 * Retrieves a key part from the array
		 * 
		 * @param idx
		 *            The index
		 */
		public String part(int idx) {
			return parts[idx];
		}

		@Override
		public boolean equals(Object obj) {
			boolean result = false;

			// Two paths are equal only when they have the same number of parts and each part
			// matches, with null parts compared safely.
			if (Types.is(obj, KeyPath.class)
					&& Types.cast(
							obj, KeyPath.class).parts.length == parts.length) {
				result = true;
				for (int i = 0; i < parts.length; i++) {
					if (!StringHelper
							.equalsNullSafe(
									parts[i],
									Types.cast(
											obj, KeyPath.class).parts[i])) {
						result = false;
						break;
					}
				}
			}

			return result;
		}

		@Override
		public int hashCode() {
			int result = 0;

			for (String part : parts) {
				// Shifting before each XOR makes order matter, e.g. ["N","Off"] gives (78 << 1) ^
				// 79183 = 79315; equal paths hash the same, which the cache depends on.
				result = (result << 1) ^ part.hashCode();
			}

			return result;
		}

		@Override
		public String toString() {
			// Rejoins the parts with dots, so a path split from "N.Off" prints as "N.Off" again
			// and putEntry can use it as a plain name.
			String output = "";
			for (String part : parts) {
				if (output.length() > 0) {
					output = StringHelper.concatStrings(output, ".");
				}
				output = StringHelper.concatStrings(output, part);
			}
			return output;
		}
	}
}
