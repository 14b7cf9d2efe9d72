/*
 * List that forwards every call to an inner GrowableList created in the constructor, with add3
 * appending by writing at the current size.
 */
package app.lib.runtime.system.core.lang.collections.lists;

import app.collections.generic.AbstractValue;
import app.collections.generic.GrowableList;
import app.collections.generic.IDictionaryIterator;

import java.util.Iterator;

@SuppressWarnings("unchecked")
public class ListWrapper<T>
		implements AbstractValue<T> {

	private Object syncRoot= new Object();
	private Object head;
	private AbstractValue<T> inner;

	public ListWrapper() {
		GrowableList<T> list = new GrowableList<>();
		head = list.self();
		inner = list;
	}

	@Override
	public Object getAt(int index) {
		return inner.getAt(index);
	}

	@Override
	public void add3(Object item) {
		// The new item's index is the inner list's size before the write, so for a list holding 3
		// items it lands at index 3.
		setAt(inner.size(), item);
	}

	@Override
	public IDictionaryIterator<T> getEnumerator() {
		return inner.getEnumerator();
	}

	@Override
	public Iterator iterator() {
		// Iteration uses the inner list's enumerator directly.
		return getEnumerator();
	}

	@Override
	public void setAt(int index, Object value) {
		inner.setAt(index, value);
	}

	@Override
	public int size() {
		return inner.size();
	}
}
