/*
 * Keeps a first-in, first-out queue of objects in a ring buffer that grows when it is full. head
 * marks the oldest item, tail marks the next free slot and count holds the number of items.
 * enqueue writes at tail and dequeue reads at head, and both wrap with modulo the buffer length.
 * Every change bumps modCount, and CircularIterator checks it on each call, so iterating while the
 * queue changes throws. When the buffer grows, copyInto unwraps the ring so the items start again
 * at slot 0.
 */
package app.collections;

import app.array2.Copyable;
import app.array2.ObjectArray;
import image.png.util.Registered;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import psd.error.NotImplementedException;

import java.util.Arrays;
import java.util.Iterator;

@Registered
public class CircularQueue implements Copyable, SizedCollection, TypedIterable {
	@Registered
	static final class CircularIterator implements Cursor2<Object>, Copyable {
		private CircularQueue queue;//instance of CircularQueue
		private int expectedModCount;//modification count of the queue when the iterator was created
		private int index;//stores current position

		CircularIterator(CircularQueue queue2) {
			this.queue = queue2;
			this.expectedModCount = this.queue.modCount;
			this.index = -1;
		}

		public final boolean hasNext() {
			if (this.expectedModCount != this.queue.modCount) {
				throw new InvalidOperationException();
			}
			//checks if the index can move on, if not, sets it out of array bounds
			if (this.index >= this.queue.count - 1) {
				// Parking the index beyond any possible count makes a later next throw instead of
				// reading a stale slot.
				this.index = Integer.MAX_VALUE;
				return false;
			}
			this.index++;
			return true;
		}

		public final Object next() {
			if (this.expectedModCount != this.queue.modCount || this.index < 0 || this.index >= this.queue.count) {
				throw new InvalidOperationException();
			}
			// index counts from the oldest item, so adding head and wrapping gives the slot. With
			// head 6 in an 8-slot buffer, index 3 reads slot 1.
			return this.queue.buffer[(this.queue.head + this.index) % this.queue.buffer.length];
		}

		public final void remove() {
			throw new NotImplementedException();
		}
	}

	public CircularQueue() {
		// Uses a capacity of 32 and a growth factor of 2.0.
		this(32, DEFAULT_GROWTH_FACTOR);
	}

	public CircularQueue(int capacity) {
		this(capacity, DEFAULT_GROWTH_FACTOR);
	}

	public CircularQueue(int capacity, float growFactor) {
		if (capacity < 0) {
			throw new ArgumentOutOfRangeException("capacity", "Needs a non-negative number");
		} else if (!(growFactor >= OVERSIZE_GUARD) || !(growFactor <= OVERSIZE_LIMIT)) {
			throw new ArgumentOutOfRangeException("growFactor", "Queue growth factor must be between 1.0 and 10.0, inclusive");
		} else {
			this.buffer = new Object[capacity];
			// The factor is stored as a whole percentage, so 2.0 becomes 200 and 1.5 becomes 150.
			this.growPercent = (int) (growFactor * 100.0f);
		}
	}

	private static final float DEFAULT_GROWTH_FACTOR = 2.0f;
	private static final float OVERSIZE_GUARD = 1.0f;
	private static final float OVERSIZE_LIMIT = 10.0f;

	private int head = 0;
	private int count = 0;
	private int tail = 0;
	private int modCount = 0;
	private Object[] buffer;
	private int growPercent;

	public void enqueue(Object value) {
		// modCount is bumped first, so any open iterator becomes invalid even though the item is
		// only appended.
		this.modCount++;
		if (this.count == this.buffer.length) {
			// A full 4-slot buffer with growPercent 200 grows to 8 slots.
			int newSize = (this.buffer.length * this.growPercent) / 100;
			// This guarantees at least one new slot. A factor of 1.0 gives the old length and a
			// zero-capacity queue gives 0, so both become length + 1.
			if (newSize < this.buffer.length + 1) {
				newSize = this.buffer.length + 1;
			}
			Object[] newBuffer = new Object[newSize];
			// unwraps the ring into the start of the new buffer
			copyInto(ObjectArray.wrapVector(newBuffer), 0);
			this.buffer = newBuffer;
			this.head = 0;
			// After unwrapping, the items fill slots 0 to count - 1, so the next free slot is
			// count, which lies inside the larger buffer.
			this.tail = this.head + this.count;
		}
		this.buffer[this.tail] = value;
		// tail wraps to 0 after the last slot, so a full queue has tail equal to head; only the
		// count check above can tell that apart from an empty queue.
		this.tail = (this.tail + 1) % this.buffer.length;
		this.count++;
	}

	public Object dequeue() {
		this.modCount++;
		if (this.count <= 0) {
			throw new InvalidOperationException();
		}
		Object obj = this.buffer[this.head];
		// Clearing the slot drops the queue's reference to the removed item.
		this.buffer[this.head] = null;
		this.head = (this.head + 1) % this.buffer.length;
		this.count--;
		return obj;
	}

	public Object getSelf() {
		return this;
	}

	public void copyInto(ObjectArray dst, int dstIndex) {
		if (dst == null) {
			throw new ArgumentNullException("array");
		} else if (dstIndex < 0) {
			throw new ArgumentOutOfRangeException("index");
		} else if (dst.getRank() > 1 || (dstIndex != 0 && dstIndex >= dst.getLength()) || this.count > dst.getLength() - dstIndex) {
			throw new ArgumentException();
		} else {
			// The items may wrap past the end of the buffer. With 8 slots, head 6 and count 4, the
			// first copy takes slots 6 and 7 to dstIndex, and the second copy takes slots 0 and 1
			// to dstIndex + 2.
			int firstPart = this.buffer.length - this.head;
			ObjectArray.copyArrayRange(ObjectArray.wrapVector(this.buffer), this.head, dst, dstIndex, Math.min(this.count, firstPart));
			if (this.count > firstPart) {
				ObjectArray.copyArrayRange(ObjectArray.wrapVector(this.buffer), 0, dst, firstPart + dstIndex, this.count - firstPart);
			}
		}
	}

	public <T> T[] toArray(T[] array) {
		// An array that is too short is replaced by a new array of its runtime type with length
		// count.
		if (array.length < this.count) {
			array = Arrays.copyOf(array, this.count);
		}
		int firstPart = Math.min(this.count, this.buffer.length - this.head);
		System.arraycopy(this.buffer, this.head, array, 0, firstPart);
		System.arraycopy(this.buffer, 0, array, firstPart, this.count - firstPart);
		if (array.length > this.count) {
			// When the array has room to spare, the slot just after the items is set to null, as
			// java.util.Collection.toArray does.
			array[this.count] = null;
		}
		return array;
	}

	public Cursor2<Object> iterator_2() {
		return new CircularIterator(this);
	}

	public Iterator<Object> iterator() {
		return iterator_2();
	}

	public int size() {
		return this.count;
	}

	public void clear() {
		this.modCount++;
		this.head = 0;
		this.count = 0;
		this.tail = 0;
		// Every slot is nulled, not only the occupied ones, so the buffer keeps no references.
		for (int i = this.buffer.length - 1; i >= 0; i--) {
			this.buffer[i] = null;
		}
	}

	public Object peek() {
		if (this.count > 0) {
			// Returns the oldest item without removing it or changing modCount, so open iterators
			// stay valid.
			return this.buffer[this.head];
		}
		throw new InvalidOperationException();
	}
}
