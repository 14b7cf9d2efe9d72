/*
 * Abstract base for an indexed collection of DrawOp items that can be iterated and reset;
 * subclasses supply storage and every list operation.
 */
package app.layout;

import app.collections.generic.ResettableIterable;

public abstract class AbstractValue implements ResettableIterable<DrawOp> {

	public AbstractValue() {}

	public abstract void clearItems();

	public abstract void setItemAt(int index, DrawOp item);

	public abstract void deleteItemAt(int index);

	public abstract DrawOp getItemAt(int index);

	public abstract void addItem(DrawOp item);

	/**
	 * Derived only from size, so any size of zero or below counts as empty.
	 */
	public boolean isEmpty() {
		return size() <= 0;
	}

	public abstract DrawOp removeItemAt(int index);

	public abstract void trimItems();

	public abstract int size();

	public abstract void sortItems();

	public abstract void shuffleItems();

}
