/*
 * Fixed-length list of Segment values filled by position: the constructor creates count empty
 * placeholders, and package code then overwrites each slot through insert. Reads are
 * bounds-checked, and iteration delegates to the backing ResizableList.
 */
package app.core.regex;

import app.array2.ObjectArray;
import app.collections.Cursor2;
import app.collections.SizedCollection;
import app.collections2.ResizableList;
import psd.error.ArgumentOutOfRangeException;

import java.util.Iterator;

public class IndexedList implements SizedCollection<Segment> {
	private ResizableList<Segment> items = new ResizableList<>();

	/**
	 * Prefilling makes every index up to count-1 valid for insert, which replaces an entry rather
	 * than growing the list.
	 */
	IndexedList(int count) {
		for (int i = 0; i < count; ++i) {
			this.items.add(new Segment(""));
		}
	}

	@Override
	public Object getSelf() {
		return this.items;
	}

	@Override
	public void copyInto(ObjectArray array, int index) {
		this.items.copyTo(array, index);
	}

	public Segment get(int index) {
		// Out-of-range indexes throw ArgumentOutOfRangeException, including any index on an empty
		// list.
		if (index >= 0 && index < this.size()) {
			return this.items.get(index);
		} else {
			throw new ArgumentOutOfRangeException("Index is out of range");
		}
	}

	@Override
	public Cursor2 iterator_2() {
		return this.items.iterator_2();
	}

	@Override
	public Iterator iterator() {
		return this.iterator_2();
	}

	@Override
	public int size() {
		return this.items.size();
	}

	final void insert(Segment item, int index) {
		this.items.set(index, item);
	}
}
