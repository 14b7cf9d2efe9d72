/*
 * Keyed dictionary built on a red-black tree: each entry is a DictNode holding a key and a value,
 * ordered by a TreeComparer that wraps the caller's Comparator or a shared default. Lookups go
 * through tree.find, adds and updates go through tree.insert, and size is the tree's own count.
 * Iteration hands out TreeEnumerator or KeyEnumerator objects, each copying a tree enumerator when
 * it is created and then walking the nodes in tree order. On both enumerators hasNext does the
 * stepping and next only reads the cached current value, so each next call must come after a
 * hasNext call.
 */
package app.collections.generic;

import app.arrays.Disposable;
import app.arrays.NullArgumentException;
import app.arrays.ObjectHelper;
import app.arrays.OutOfRangeException;
import app.arrays.UnsupportedMethodException;
import app.collect.Ref;

import java.util.Comparator;
import java.util.Iterator;

@SuppressWarnings("unchecked")
public class TreeDictionary<TKey,TValue>
		implements IKeyedCollection<MapEntry<TKey,TValue>>, ResettableIterable<MapEntry<TKey,TValue>> {

	/**
	 * Passed to the tree at construction; it fixes the key order and supplies the node factory the
	 * tree uses.
	 */
	private TreeComparer comparer;
	private RedBlackTree tree;

	public TreeDictionary() {
		// A null comparator makes TreeComparer.create return the shared default instance.
		this(null);
	}

	public TreeDictionary(Comparator<TKey> comparer) {
		this.comparer=TreeComparer.create(comparer);
		this.tree=new RedBlackTree(this.comparer);
	}

	/**
	 * Null keys are rejected before the tree is searched; a key counts as present when tree.find
	 * returns a node.
	 */
	final boolean hasKey(Object key) {
		if(key == null) {
			throw new NullArgumentException();
		}
		return tree.find(key) != null;
	}

	/**
	 * A missing key throws instead of returning null, so a stored null value and an absent key
	 * stay distinguishable.
	 */
	final Object getValue(Object key) {
		DictNode node= (DictNode)tree.find(key);
		if(node == null) {
			throw new KeyNotFoundException();
		}
		return node.value;
	}

	public void insert(Object key,Object value) {
		addNode(key,value);
	}

	public void setValue(Object key,Object value) {
		setNode(key,value);
	}

	public @Override
	TreeEnumerator<TKey,TValue> getEnumerator() {
		return new TreeEnumerator<>(this);
	}

	@Override
	public TreeEnumerator<TKey,TValue> typedIterator() {
		return getEnumerator();
	}

	/**
	 * If insert returns a node other than the new one, an equal key was already filed, so the
	 * duplicate is refused with an exception instead of overwriting the old value.
	 */
	final void addNode(Object key,Object value) {
		if(key == null) {
			throw new NullArgumentException("key");
		}

		DictNode node=new DictNode(key,value);
		if(tree.insert(key,node) != node) {
			throw new OutOfRangeException("key already present in dictionary","key");
		}
	}

	public TValue get(Object key) {
		return (TValue) getValue(key);
	}

	public boolean containsKey(Object key) {
		return hasKey(key);
	}

	/**
	 * Unlike addNode, an existing key is overwritten: insert gets no node, and the value is
	 * written onto whatever node it returns for that key.
	 */
	final void setNode(Object key,Object value) {
		if(key == null) {
			throw new NullArgumentException("key");
		}

		DictNode child=(DictNode)tree.insert(key,null);
		child.value= value;
	}

	@Override
	public Iterator iterator() {
		return getEnumerator();
	}

	@Override
	public int size() {
		return tree.size();
	}

	/**
	 * Each call builds a new view over this dictionary; its size reads through to the dictionary.
	 */
	public KeyCollection<TKey,TValue> keys() {
		return new KeyCollection<>(this);
	}

	public static final class KeyCollection<TKey,TValue>
			implements IKeyedCollection<TKey>, ResettableIterable<TKey> {

		/**
		 * Backing dictionary; size and new enumerators read through it, so the view follows later
		 * changes.
		 */
		private TreeDictionary<TKey,TValue> dict;

		public KeyCollection(TreeDictionary<TKey,TValue> dictionary) {
			this.dict=dictionary;
		}

		@Override
		public final KeyEnumerator<TKey,TValue> getEnumerator() {
			return new KeyEnumerator<TKey,TValue>(dict);
		}

		@Override
		public final KeyEnumerator<TKey,TValue> typedIterator() {
			return getEnumerator();
		}

		@Override
		public final Iterator iterator() {
			return getEnumerator();
		}

		@Override
		public final int size() {
			return dict.size();
		}

		public static class KeyEnumerator<TKey,TValue> extends Ref<KeyEnumerator>
				implements IDictionaryIterator<TKey>, Disposable {

			/**
			 * Walk state of its own, copied from the tree's enumerator, so each KeyEnumerator
			 * advances independently.
			 */
			private RedBlackTree.TreeEnumerator nodes;
			private Object current;

			public KeyEnumerator() {
				nodes=new RedBlackTree.TreeEnumerator();
			}

			/**
			 * Copies the tree enumerator's state into this instance's own nodes object rather than
			 * keeping the returned one.
			 */
			KeyEnumerator(TreeDictionary<TKey,TValue> dict) {
				this();
				dict.tree.enumerator().copyInto(nodes);
			}

			@Override
			public KeyEnumerator copy() {
				KeyEnumerator target=new TreeDictionary.KeyCollection.KeyEnumerator();
				copyTo(target);
				return target;
			}

			/**
			 * Copies both the walk position and the current key, so the copy carries on from the
			 * same place.
			 */
			public void copyTo(KeyEnumerator target) {
				this.nodes.copyInto(target.nodes);
				target.current=current;
			}

			@Override
			public Object clone() {
				return copy();
			}

			@Override
			public void dispose() {
				nodes.dispose();
			}

			@Override
			public boolean equals(Object object) {
				assert object != null;

				if(ObjectHelper.referenceEquals(null,object)) {
					return false;
				} else if(ObjectHelper.referenceEquals(this,object)) {
					return true;
				}

				if(!(object instanceof KeyEnumerator)) {
					return false;
				}

				KeyEnumerator peer=(KeyEnumerator)object;
				// Two enumerators are equal when their walk states and current keys are equal,
				// which matches hashCode below.
				return ObjectHelper.objectEquals(peer.nodes,nodes) &&ObjectHelper.objectEquals(peer.current,current);
			}

			// Moves to the next key; next() then returns it
			@Override
			public boolean hasNext() {
				return advance();
			}

			@Override
			public int hashCode() {
				// The hash is the nodes hash times 31 plus the current hash, with 0 for nulls; for
				// example 2 and 5 give 67.
				int hash= nodes != null ? nodes.hashCode() : 0;
				hash=(hash * 0x1f);
				hash += (current != null ? current.hashCode() : 0);
				return hash;
			}

			/**
			 * At the end this returns false without clearing current, so next keeps returning the
			 * last key.
			 */
			final boolean advance() {
				if(!nodes.hasNext()) {
					return false;
				}
				current=((DictNode)nodes.next()).key;
				return true;
			}

			public void throwUnsupported() {
				throw new UnsupportedMethodException();
			}

			public @Override
			Object next() {
				return current;
			}

			public @Override
			void remove() {
				throwUnsupported();
			}

			/**
			 * Only the tree walk is rewound; current holds its last key until the next advance.
			 */
			@Override
			public void reset() {
				nodes.reset();
			}
		}
	}

	/**
	 * Entry enumerator whose current is a single MapEntry reused for every step, so a caller
	 * holding a value from next sees it change on the following advance.
	 */
	public static class TreeEnumerator<TKey,TValue> extends Ref<TreeEnumerator>
			implements IDictionaryIterator<MapEntry<TKey,TValue>>, Disposable {

		private RedBlackTree.TreeEnumerator nodes;
		private MapEntry<TKey,TValue> current;

		public TreeEnumerator() {
			nodes=new RedBlackTree.TreeEnumerator();
			// Allocated once here so that advance and copyTo can copy into it rather than replace
			// it.
			current=new MapEntry<TKey,TValue>();
		}

		TreeEnumerator(TreeDictionary<TKey,TValue> dict) {
			this();
			dict.tree.enumerator().copyInto(nodes);
		}

		@Override
		public TreeEnumerator copy() {
			TreeEnumerator target=new TreeDictionary.TreeEnumerator();
			copyTo(target);
			return target;
		}

		public void copyTo(TreeEnumerator target) {
			this.nodes.copyInto(target.nodes);
			// Copies the entry contents into the target's own MapEntry, so the two enumerators
			// never share one entry object.
			this.current.copyInto(target.current);
		}

		public @Override
		Object clone() {
			return copy();
		}

		@Override
		public void dispose() {
			nodes.dispose();
		}

		@Override
		public boolean equals(Object object) {
			assert object != null;

			if(ObjectHelper.referenceEquals(null,object)) {
				return false;
			} else if(ObjectHelper.referenceEquals(this,object)) {
				return true;
			}

			if(!(object instanceof TreeEnumerator)) {
				return false;
			}

			TreeEnumerator peer=(TreeEnumerator)object;
			return ObjectHelper.objectEquals(peer.nodes,nodes) &&ObjectHelper.objectEquals(peer.current,current);
		}

		// Moves to the next entry; next() then returns it
		@Override
		public boolean hasNext() {
			return advance();
		}

		@Override
		public int hashCode() {
			int hash= nodes != null ? nodes.hashCode() : 0;
			hash=(hash * 0x1f);
			hash += (current != null ? current.hashCode() : 0);
			return hash;
		}

		@Override
		public MapEntry<TKey,TValue> next() {
			return current;
		}

		final boolean advance() {
			if(!nodes.hasNext()) {
				return false;
			}
			((DictNode)nodes.next()).toEntry().copyInto(current);
			return true;
		}

		@Override
		public void remove() {
			throw new UnsupportedMethodException();
		}

		@Override
		public void reset() {
			nodes.reset();
		}
	}

	/**
	 * Adapter the tree calls to compare a search key against a node's key and to make new nodes.
	 */
	final static class TreeComparer<TKey>
			implements RedBlackTree.NodeOps<TKey> {

		/**
		 * Shared instance for the default ordering, returned by create whenever no custom
		 * comparator is given.
		 */
		private static TreeComparer defaultInstance=
				new TreeComparer(Comparer.getDefault());

		public Comparator<TKey> comparer;

		private TreeComparer(Comparator<TKey> comparer) {
			this.comparer=comparer;
		}

		public static TreeComparer create(Comparator comparer) {
			// Both null and the default comparer map to the shared instance, so dictionaries using
			// the default ordering all reuse one object.
			return comparer == null||comparer == Comparer.getDefault() ? defaultInstance : new TreeComparer(comparer);
		}

		@Override
		public final RedBlackTree.Node2 createNode(TKey key) {
			return new DictNode(key);
		}

		@Override
		public final int compare(TKey lhs,RedBlackTree.Node2 rhs) {
			// The search key goes on the left, so a negative result means lhs sorts before the
			// node's key.
			return comparer.compare(lhs,(TKey)((DictNode)rhs).key);
		}
	}

	/**
	 * Tree node that carries the key and the value; the one-argument constructor leaves value
	 * null.
	 */
	final static class DictNode<TKey,TValue>
			extends RedBlackTree.Node2 {

		public Object key;
		public Object value;

		public DictNode(Object key) {
			this.key=key;
		}

		public DictNode(Object key,Object value) {
			this.key=key;
			this.value=value;
		}

		/**
		 * Builds a new MapEntry on every call; TreeEnumerator copies it into its reused entry.
		 */
		public final MapEntry<TKey,TValue> toEntry() {
			return new MapEntry(key,value);
		}
	}
}
