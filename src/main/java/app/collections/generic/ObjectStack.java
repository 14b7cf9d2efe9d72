/*
 * Stores a last-in-first-out stack in a growable array whose top is the slot just below count.
 * Push and pop raise a modification counter. The iterator captures that counter, fails once the
 * stack changes, and walks from the top down to index 0. copyTo writes the items into a caller's
 * array in reversed order.
 */
package app.collections.generic;

import app.arrays.ArgumentOutOfRangeException;
import psd.error.ArrayTypeMismatchException;
import app.arrays.ArrayUtils;
import app.arrays.Disposable;
import app.arrays.InvalidStateException;
import app.arrays.NotImplementedException;
import app.arrays.NullArgumentException;
import app.arrays.ObjectHelper;
import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import app.collect.Ref;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;

import java.util.Arrays;
import java.util.Iterator;

public class ObjectStack<T> implements ResettableIterable<T>, ICollection<T> {
	/**
	 * Null until the first push.
	 */
	private Object[] elements;
	private int count;
	/**
	 * Changed only by push and pop; peek leaves it alone.
	 */
	private int modCount;

	public static class StackIterator<T> extends Ref<StackIterator> implements IDictionaryIterator<T>, Disposable {
		private ObjectStack<T> stack;
		private int index;
		private int expectedModCount;

		public StackIterator() {
		}

		StackIterator(ObjectStack<T> stack) {
			this.stack = stack;
			// -2 marks a walk not yet begun and -1 marks a finished one.
			this.index = -2;
			this.expectedModCount = stack.modCount;
		}

		public StackIterator copy() {
			StackIterator it2 = new StackIterator();
			this.copyInto(it2);
			return it2;
		}

		public void copyInto(StackIterator it2) {
			it2.stack = this.stack;
			it2.index = this.index;
			it2.expectedModCount = this.expectedModCount;
		}

		public Object clone() {
			return copy();
		}

		public void dispose() {
			// Marking the walk finished makes later hasNext calls return false and next throw.
			index = -1;
		}

		public boolean equals(Object obj) {
			if (ObjectHelper.referenceEquals((Object)null, obj)) {
				return false;
			} else if (ObjectHelper.referenceEquals(this, obj)) {
				return true;
			} else if (!(obj instanceof StackIterator)) {
				return false;
			} else {
				StackIterator lhs = (StackIterator)obj;
				return ObjectHelper.objectEquals(lhs.stack, this.stack) && lhs.index == this.index && lhs.expectedModCount == this.expectedModCount;
			}
		}

		public boolean hasNext() {
			if (this.expectedModCount != this.stack.modCount) {
				throw new IllegalStateException();
			} else {
				if (this.index == -2) {
					// The walk starts one past the top. Example: with three items, successive
					// calls move the index to 2, 1 and 0, and the fourth call reaches -1 and
					// returns false; an empty stack returns false at once.
					this.index = this.stack.count;
				}
				return this.index == -1?false:(--this.index) != -1;
			}
		}

		public int hashCode() {
			int result = (this.stack != null?this.stack.hashCode():0);
			result = result * 31 + this.index;
			result = result * 31 + this.expectedModCount;
			return result;
		}

		public T next() {
			if (this.index < 0) {
				throw new InvalidStateException();
			} else {
				return (T) this.stack.elements[this.index];
			}
		}

		public void remove() {
			throw new NotImplementedException();
		}

		public void reset() {
			if (this.expectedModCount != this.stack.modCount) {
				throw new IllegalStateException();
			} else {
				this.index = -2;
			}
		}
	}

	public Object getSyncRoot() {
		return this;
	}

	public void copyTo(SystemArray array, int idx) {
		try {
			if (array == null) {
				throw new NullArgumentException();
			} else {
				if (this.elements != null) {
					// idx must not exceed the array's total length, and the count items written from
					// idx must fit in it; a stack that never held an item copies nothing.
					if (idx < 0) {
						throw new ArgumentOutOfRangeException("idx");
					}

					if (idx > array.getTotalLength()) {
						throw new ArgumentOutOfRangeException("idx");
					}

					if (this.count > array.getTotalLength() - idx) {
						throw new OutOfRangeException("idx");
					}

					// All count items are written starting at idx, then that span is reversed so
					// the array reads top of stack first.
					SystemArray.copy(SystemArray.wrapVector(this.elements), 0, array, idx, this.count);
					SystemArray.reverseRange(array, idx, this.count);
				}

			}
		} catch (ArrayTypeMismatchException e) {
			// Any ArrayTypeMismatchException raised in the block is rethrown as OutOfRangeException.
			throw new OutOfRangeException();
		}
	}

	public boolean contains(Object obj) {
		// Only the first count slots are searched, so cleared slots above the top never match.
		return this.elements != null?ArrayUtils.indexOf(this.elements, obj, 0, this.count) != -1:false;
	}

	public StackIterator<T> typedIterator() {
		return new StackIterator<T>(this);
	}

	public Iterator iterator() {
		return this.typedIterator();
	}

	public Object peek() {
		if (this.count == 0) {
			throw new InvalidStateException();
		} else {
			return this.elements[this.count - 1];
		}
	}

	public T pop() {
		if (this.count == 0) {
			throw new InvalidStateException();
		} else {
			++this.modCount;
			Object oResult = this.elements[--this.count];
			// Clearing the vacated slot drops the array's reference to the popped item.
			this.elements[this.count] = null;
			return (T) oResult;
		}
	}

	public void push(T t) {
		// The first push allocates 16 slots, and a full array doubles, so pushing a seventeenth
		// item grows it to 32.
		if (this.elements == null || this.count == this.elements.length) {
			if (this.elements == null) {
				this.elements = new Object[16];
			}

			this.elements = Arrays.copyOf(this.elements, this.count != 0?this.count * 2:16);
		}

		++this.modCount;
		this.elements[this.count++] = t;
	}

	public int size() {
		return this.count;
	}
}
