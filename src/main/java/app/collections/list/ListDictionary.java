/*
 * Stores key/value pairs in a singly linked chain of Node2 objects and finds keys by walking the
 * chain from head, matching with either equals or an optional Comparator. findNode serves the
 * read-only lookups, and findNodeWithPrev serves putEntry, replaceEntry and removeEntry. When a
 * key is absent the walk ends on the last node, so new keys are appended at the tail and iteration
 * follows insertion order. Insertions, removals and clear bump a shared version counter. Each
 * DictionaryEnumerator records that counter and throws once it changes, and the keys and values
 * views wrap a fresh enumerator that projects each node to its key or its value.
 */
package app.collections.list;

import app.array2.ObjectArray;
import app.collections.CompareInfo;
import app.collections.Cursor2;
import app.collections.IndexedEntryIterator;
import app.collections.MapEntry;
import app.collections.SizedCollection;
import app.collections.TypedIterable;
import image.png.util.Registered;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.IndexOutOfRangeException;
import psd.error.InvalidOperationException;
import psd.error.NotSupportedException;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Represents a collection of keys and values.
 */

@Registered
public class ListDictionary implements SizedCollection, CompareInfo, TypedIterable {
	/**
	 * Implements a node within a list.
	 */

	@Registered
	static final class Node2 {
		/**
		 * The key for the node.
		 */

		public Object key;

		/**
		 * The next node in the list.
		 */

		public Node2 next;

		/**
		 * The value stored in the node.
		 */

		public Object value;

		/**
		 * Initialises a new instance of the <code>Node2</code> class.
		 * @param key The key for the node.
		 * @param value The value stored in the node.
		 * @param next The next node in the list.
		 */

		public Node2(Object key, Object value, Node2 next) {
			super();
			this.key = key;
			this.value = value;
			// A null next marks the end of the chain, which is how both the lookups and the
			// enumerator detect the tail.
			this.next = next;
		}
	}

	/**
	 * Implements a view of the dictionary.
	 */

	static final class DictionaryView implements SizedCollection {
		/**
		 * Implements an enumerator for the view.
		 */

		static final class ViewEnumerator implements Cursor2 {
			/**
			 * The enumerator for the items.
			 */

			private IndexedEntryIterator entries;

			/**
			 * Indicates whether the target is enumerating keys.
			 */

			private boolean keyMode;

			/**
			 * Initialises a new instance of the <code>ViewEnumerator</code> class.
			 * @param entries The enumerator for the items.
			 * @param keyMode True to indicate that the target iterates over keys only;
			 * otherwise, false to iterate over values only.
			 */

			public ViewEnumerator(IndexedEntryIterator entries, boolean keyMode) {
				super();
				this.entries = entries;
				this.keyMode = keyMode;
			}

			/**
			 * @see Cursor2#hasNext()
			 */

			@Override
			public final boolean hasNext() {
				// This does more than test: each call advances the wrapped enumerator one node, so
				// calling it twice in a row skips an element.
				return entries.hasNext();
			}

			/**
			 * @see Cursor2#next()
			 */

			@Override
			public final Object next() {
				// This only reads the node that hasNext already moved to, so calling next before
				// the first hasNext throws InvalidOperationException from the enumerator.
				if(this.keyMode)
					return this.entries.getKey();

				return this.entries.getValue();
			}

			/**
			 * @see Cursor2#remove()
			 */

			@Override
			public final void remove() {
				// The view offers no removal, so entries are removed only through the dictionary's
				// removeEntry.
				throw new NotSupportedException();
			}
		}

		/**
		 * The dictionary that is the source of the view.
		 */

		private ListDictionary dictionary;

		/**
		 * Indicates whether the target is enumerating keys.
		 */

		private boolean keysMode;

		/**
		 * Initialises a new instance of the <code>DictionaryView</code> class.
		 * @param dictionary The dictionary that is the source of the view.
		 * @param keysMode True to enumerate keys only; otherwise, false to
		 * enumerate values only.
		 */

		public DictionaryView(ListDictionary dictionary, boolean keysMode) {
			super();
			this.dictionary = dictionary;
			this.keysMode = keysMode;
		}

		/**
		 * @see SizedCollection#getSelf()
		 */

		@Override
		public final Object getSelf() {
			// Forwards to the owner, so a view and its dictionary report the same self object.
			return this.dictionary.getSelf();
		}

		/**
		 * @see SizedCollection#copyInto(ObjectArray, int)
		 */

		@Override
		public final void copyInto(ObjectArray array, int index) {
			if(array == null)
				throw new ArgumentNullException("array", "Array cannot be null.");

			if(index < 0)
				throw new ArgumentOutOfRangeException("index", "index is less than 0");

			// An index equal to the length passes this check so an empty view can be copied at the
			// end; the room check below then rejects any non-empty copy.
			if(index > array.getLength())
				throw new IndexOutOfRangeException("index is too large");

			// Example: with length 10 and index 7 there are 3 free slots, so size 4 throws while
			// size 3 fills slots 7, 8 and 9.
			if(this.size() > array.getLength() - index)
				throw new ArgumentException("Not enough room in the array");

			// Writes bare keys or values, not entries, in list order, each call to next being
			// preceded by the hasNext that advances to it.
			Iterator i = this.iterator_2();
			while(i.hasNext()) {
				array.setValue(i.next(), index);
				index++;
			}
		}

		/**
		 * @see TypedIterable#iterator_2()
		 */

		@Override
		public final Cursor2 iterator_2() {
			// Each call builds a new enumerator that records the dictionary's version now, so a
			// change made after this makes the returned iterator throw.
			return new DictionaryView.ViewEnumerator(this.dictionary.entryIterator(), this.keysMode);
		}

		/**
		 * @see Iterable#iterator()
		 */

		@Override
		public final Iterator iterator() {
			return this.iterator_2();
		}

		/**
		 * @see SizedCollection#size()
		 */

		@Override
		public final int size() {
			// The view holds only a reference to the dictionary, so its size follows later inserts
			// and removals.
			return this.dictionary.size();
		}
	}

	/**
	 * Implements an enumerator for entries in a dictionary.
	 */

	static final class DictionaryEnumerator implements IndexedEntryIterator, Cursor2 {
		/**
		 * The current entry.
		 */

		private Node2 current;

		/**
		 * Indicates whether the instance is at the start of the iteration.
		 */

		private boolean atStart;

		/**
		 * The dictionary that contains the entries to enumerate.
		 */

		private ListDictionary owner;

		/**
		 * The version assigned to the dictionary.
		 */

		private int version;

		/**
		 * Initialises a new instance of the <code>DictionaryEnumerator</code> class.
		 * @param dictionary The <code>ListDictionary</code> instance to enumerate over.
		 */

		public DictionaryEnumerator(ListDictionary dictionary) {
			super();
			this.owner = dictionary;
			// The version is recorded before reset runs, so reset's own version check passes
			// during construction.
			this.version = dictionary.version;
			this.reset();
		}

		/**
		 * Ensures that the dictionary's contents haven't changed.
		 */

		private void checkVersion() {
			// Inserts, removals and clear change the owner's version, so every later read, advance
			// or reset fails; replacing a value through putEntry leaves the version unchanged.
			if(this.version != this.owner.version)
				throw new InvalidOperationException("The ListDictionary's contents changed after this enumerator was instantiated.");
		}

		/**
		 * Gets the node currently referenced by the instance.
		 * @return A reference to the internal <code>Node2</code> instance that represents the current entry.
		 */

		private Node2 currentNode() {
			this.checkVersion();
			Node2 c = this.current;
			// current is null both before the first hasNext and after hasNext has returned false,
			// so either position throws here.
			if(c == null)
				throw new InvalidOperationException("Enumerator is positioned before the collection's first element or after the last element.");

			return c;
		}

		/**
		 * Gets the entry in the dictionary at the current position.
		 * @return The entry in the dictionary at the current position of the iterator.
		 * @throws InvalidOperationException The collection was modified after the iterator
		 * was instantiated.
		 */

		@Override
		public final MapEntry getEntry() {
			// currentNode has already checked the version and the position, so reading
			// current.value directly afterwards never meets a null node.
			Object k = this.currentNode().key;
			return new MapEntry(k, this.current.value);
		}

		/**
		 * Gets the current key.
		 * @return The current key.
		 */

		@Override
		public final Object getKey() {
			return this.currentNode().key;
		}

		/**
		 * Gets the current value.
		 * @return The current value.
		 */

		@Override
		public final Object getValue() {
			return this.currentNode().value;
		}

		/**
		 * Moves to the next key or value.
		 * @return True if the enumeration has not reached the end.
		 */

		@Override
		public final boolean hasNext() {
			this.checkVersion();

			Node2 c = this.current;
			// Once the walk has run past the tail, current is null and atStart is false, so
			// further calls keep returning false without touching the list.
			if(c == null && !this.atStart)
				return false;

			Node2 n;
			// The first advance reads the owner's head at this moment rather than at construction;
			// on an empty list it returns false at once.
			if(this.atStart)
				n = this.owner.head;
			else
				n = c.next;

			// Advancing here rather than in next means exactly one hasNext must come before each
			// next. For a chain a→b, the calls hasNext, next, hasNext and next yield a and then b,
			// and a third hasNext returns false.
			this.current = n;
			this.atStart = false;
			return n != null;
		}

		/**
		 * Gets the key and value of the element at the current position.
		 * @return The key and value contained within a <code>MapEntry</code> instance.
		 */

		@Override
		public final Object next() {
			// This does not advance; it builds a new MapEntry for the node that the last hasNext
			// moved to.
			return this.getEntry();
		}

		/**
		 * Removes the current item.
		 */

		@Override
		public final void remove() {
			throw new NotSupportedException();
		}

		/**
		 * Resets the position to the start.
		 */

		public final void reset() {
			// A changed version makes reset throw as well, so reset cannot bring a stale
			// enumerator back into use.
			this.checkVersion();
			this.atStart = true;
			this.current = null;
		}
	}

	/**
	 * The count of objects within the dictionary.
	 */

	private int count = 0;

	/**
	 * The version associated with the dictionary.
	 */

	private int version = 0;

	/**
	 * The comparer associated with the dictionary.
	 */

	private Comparator comparer = null;

	/**
	 * The first node in the list.
	 */

	private Node2 head = null;

	/**
	 * Initialises a new instance of the <code>ListDictionary</code> class.
	 */

	public ListDictionary() {
		super();
	}

	/**
	 * Initialises a new instance of the <code>ListDictionary</code> class.
	 * @param comparer The comparer to use to match keys.
	 */

	public ListDictionary(Comparator comparer) {
		// Chains to the default constructor; a null comparer leaves matching to equals.
		this();
		this.comparer = comparer;
	}

	/**
	 * Inserts a new node into the list.
	 * @param key The key for the node.
	 * @param value The value to store in the node.
	 * @param prev The previous link in the chain.
	 */

	private void insertNode(Object key, Object value, Node2 prev) {
		// A null prev means the new node becomes the head; otherwise it is spliced in directly
		// after prev, and the rest of the chain follows it unchanged.
		if(prev == null)
			this.head = new Node2(key, value, this.head);
		else
			prev.next = new Node2(key, value, prev.next);

		this.count++;
		// Bumping the version invalidates every enumerator that has already been handed out.
		this.version++;
	}

	/**
	 * Finds an item within the object list.
	 * @param key The key for the item to find.
	 * @return A reference to the <code>Node2</code> instance that represents the
	 * item; otherwise, null if the item could not be found.
	 */

	private Node2 findNode(Object key) {
		// Null keys are rejected before the walk, so key.equals below cannot throw. Every insert
		// path goes through findNodeWithPrev's identical check, so no stored key is null.
		if(key == null)
			throw new ArgumentNullException("key", "Attempted lookup for a null key.");

		Node2 current = this.head;
		if(this.comparer == null) {
			// The search key is the receiver of equals, so its class decides equality; the search
			// takes time linear in the number of entries.
			while(current != null && !key.equals(current.key))
				current = current.next;
		}
		else {
			// A zero from compare(key, stored) counts as a match, so keys that differ under equals
			// can still match here.
			while(current != null && this.comparer.compare(key, current.key) != 0)
				current = current.next;
		}

		return current;
	}

	/**
	 * Finds an item within the object list.
	 * @param key The key for the item to find.
	 * @param prevContainer Receives the last node visited before the returned one
	 * (the last node of the list when nothing is found), or null if there is none.
	 * @return A reference to the <code>Node2</code> instance that represents the
	 * item; otherwise, null if the item could not be found.
	 */

	private Node2 findNodeWithPrev(Object key, Node2[] prevContainer) {
		if(key == null)
			throw new ArgumentNullException("key", "Attempted lookup for a null key.");

		Node2 current = this.head;
		// Reset first so that a match at the head reports no predecessor, which removeEntry and
		// insertNode read as "use head".
		prevContainer[0] = null;

		if(this.comparer == null) {
			while(current != null && !key.equals(current.key)) {
				// prev trails one node behind current. If nothing matches, it ends on the last
				// node: for a→b and key c, prev is b, and insertNode appends c after b.
				prevContainer[0] = current;
				current = current.next;
			}
		}
		else {
			while(current != null && this.comparer.compare(key, current.key) != 0) {
				prevContainer[0] = current;
				current = current.next;
			}
		}

		return current;
	}

	/**
	 * Gets the values held by the instance.
	 * @return A <code>SizedCollection</code> instance that represents the values in the
	 * <code>ListDictionary</code> instance.
	 */

	public SizedCollection values() {
		// The view is live, reflecting later changes through its reference to this dictionary.
		return new DictionaryView(this, false);
	}

	/**
	 * @see SizedCollection#getSelf()
	 */

	@Override
	public Object getSelf() {
		return this;
	}

	/**
	 * Gets the keys held by the instance.
	 * @return A <code>SizedCollection</code> instance that represents the keys in the
	 * <code>ListDictionary</code> instance.
	 */

	@Override
	public SizedCollection asSized() {
		return new DictionaryView(this, true);
	}

	/**
	 * @see SizedCollection#copyInto(ObjectArray, int)
	 */

	@Override
	public void copyInto(ObjectArray array, int index) {
		if(array == null)
			throw new ArgumentNullException("array", "Array cannot be null.");

		if(index < 0)
			throw new ArgumentOutOfRangeException("index", "index is less than 0");

		if(index > array.getLength())
			throw new IndexOutOfRangeException("index is too large");

		// These are the same bounds rules as the view's copyInto; each key/value pair takes one
		// slot.
		if(this.size() > array.getLength() - index)
			throw new ArgumentException("Not enough room in the array");

		Iterator i = this.iterator();
		while(i.hasNext()) {
			MapEntry k = (MapEntry)i.next();
			// Unlike the views, which write bare keys or values, this writes one MapEntry per pair
			// and passes each through copy first.
			array.setValue(k.copy(), index);
			index++;
		}
	}

	/**
	 * Inserts or updates an entry in the dictionary.
	 * @param key The key to use to identify the entry to insert.
	 * @param value The entry to insert.
	 */

	@Override
	public void putEntry(Object key, Object value) {
		Node2 current, prev;

		// The one-element array acts as an out parameter, letting findNodeWithPrev return both the
		// match and its predecessor.
		Node2[] prevContainer = new Node2[1];
		prevContainer[0] = null;

		current = this.findNodeWithPrev(key, prevContainer);
		prev = prevContainer[0];

		// An existing key keeps its position and only its value changes, with count and version
		// untouched, so open enumerators keep working; a new key is appended after the last node.
		if(current != null)
			current.value = value;
		else
			this.insertNode(key, value, prev);
	}

	/**
	 * Clears the list dictionary of all elements.
	 */

	public void clear() {
		// Dropping the head discards the whole chain at once, and the version bump makes
		// outstanding enumerators fail.
		this.head = null;
		this.count = 0;
		this.version++;
	}

	/**
	 * Adds a new element to the dictionary.
	 * @param key The key for the entry to add.
	 * @param value The value to add.
	 * @see #putEntry(Object, Object)
	 */

	@Override
	public void replaceEntry(Object key, Object value) {
		Node2 current, prev;

		Node2[] prevContainer = new Node2[1];
		prevContainer[0] = null;

		current = this.findNodeWithPrev(key, prevContainer);
		prev = prevContainer[0];

		// An existing key raises ArgumentException and leaves that entry untouched; only absent
		// keys are inserted, at the tail.
		if(current != null)
			throw new ArgumentException("key", "Duplicate key in add.");

		this.insertNode(key, value, prev);
	}

	/**
	 * Removes an element with the specified key from the dictionary.
	 * @param key The key for the item to remove.
	 */

	@Override
	public void removeEntry(Object key) {
		Node2 current, prev;

		Node2[] prevContainer = new Node2[1];
		prevContainer[0] = null;

		current = this.findNodeWithPrev(key, prevContainer);
		prev = prevContainer[0];

		// A missing key is ignored, with no version change, so enumerators stay valid.
		if(current == null)
			return;

		// Unlinking the first node has to move the head field itself; any later node is bypassed
		// by pointing its predecessor past it.
		if(prev == null)
			this.head = current.next;
		else
			prev.next = current.next;

		current.value = null;
		this.count--;
		this.version++;
	}

	/**
	 * @see Iterable#iterator()
	 */

	@Override
	public Iterator iterator() {
		return this.entryIterator();
	}

	/**
	 * @see CompareInfo#entryIterator()
	 */

	@Override
	public IndexedEntryIterator entryIterator() {
		// Each call creates an independent enumerator with its own position and version snapshot.
		return new DictionaryEnumerator(this);
	}

	@Override
	public Cursor2 iterator_2() {
		return this.entryIterator();
	}

	/**
	 * Gets the number of elements in the dictionary.
	 * @return The current count of the dictionary.
	 */

	@Override
	public int size() {
		// insertNode, removeEntry and clear keep count current, so this reads a field instead of
		// walking the chain.
		return this.count;
	}

	/**
	 * @see CompareInfo#containsKey2(Object)
	 */

	@Override
	public boolean containsKey2(Object key) {
		// A null key throws through findNode rather than returning false.
		return this.findNode(key) != null;
	}

	/**
	 * Gets the value that matches to the specified key.
	 * @param key The key of the value to obtain.
	 * @return The value associated with the key.
	 */

	@Override
	public Object getValue2(Object key) {
		// A missing key and a key stored with a null value both give null; containsKey2 tells the
		// two apart.
		Node2 p = this.findNode(key);
		if(p == null)
			return null;

		return p.value;
	}
}
