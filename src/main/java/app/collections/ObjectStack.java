/*
 * Keeps a last-in-first-out stack of objects in an array whose slot 0 holds the bottom item and
 * slot top the newest, so top always equals size - 1. push doubles the array when it is full and
 * pop halves it once it is mostly empty, both through grow. Every push, pop and clear bumps
 * modCount, and StackIterator takes a snapshot of it so that a cursor fails once the stack changes
 * underneath it. Iteration, copyInto and peek all read from the top down.
 */
package app.collections;

import app.array2.ArrayUtils;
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

/**
 * Represents a simple last-in-first-out (LIFO) non-generic collection of objects.
 */
@Registered
public class ObjectStack implements Copyable, SizedCollection, TypedIterable {

    /**
     * Starts with room for 16 items; capacity mirrors elements.length and grow keeps the two in
     * step.
     */
    private Object[] elements = new Object[16];
    private int size;
    private int top = -1;
    private int capacity = 16;
    private int modCount = 0;

    /**
     * Never shrinks below 16 slots and copies only the first size entries, so the new capacity
     * must be at least size.
     */
    private void grow(int nc) {
        if (nc < 16) {
            nc = 16;
        }
        Object[] temp = new Object[nc];
        ObjectArray.copyRange(elements, 0, temp, 0, size);
        capacity = nc;
        this.elements = temp;
    }


    /**
     * Copies the elements of the stack into the given array, or into a new array
     * of the same type if the given one is too small.
     * @param array 目标数组。
     */
    public <T> T[] copyToArray(T[] array) {
        // A too-small array is replaced by a new array of the same runtime type, exactly size
        // long. Otherwise the given array is filled bottom first, and the slot after the last item
        // is set to null when there is room.
        if (array.length < size) {
            T[] array2 = (T[]) Arrays.copyOf(elements, size, array.getClass());
            ArrayUtils.processArray(array2);
            return array2;
        }
        System.arraycopy(elements, 0, array, 0, size);
        if (array.length > size) {
            array[size] = null;
        }
        ArrayUtils.processArray(array);
        return array;
    }

    @Override
    public Object getSelf() {
        return this;
    }

    /**
     * Copies the elements into the array starting at index, the top of the stack first.
     */
    @Override
    public void copyInto(ObjectArray array, int index) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index");
        }
        boolean ok = false;
        // The room check means that, for example, size 3 at index 2 needs an array of length at
        // least 5.
        if (array.getRank() <= 1
                && (array.getLength() <= 0 || index < array.getLength())
                && size <= (array.getLength() - index)) {
            ok = true;
        }
        if (!ok) {
            throw new ArgumentException();
        }
        // Walks from the top down; with size 3 and index 0, elements[2] lands at position 0 and
        // elements[0] at position 2.
        for (int i = top; i != -1; i--) {
            int i1 = ((size - (i + 1)) + index);
            array.setValue(elements[i], i1);
        }
    }

    @Override
    public Iterator iterator() {
        return iterator_2();
    }
    
    /**
     * Determines whether an element is in the <see cref="T.Collections.Stack"></see>.
     * @param value 要在<see cref="T.Collections.Stack"></see>中定位的 <see cref="T.Object"></see>。
     *             它可以是null。
     * @return 如果<paramref name="value">value</paramref>在<see cref="T.Collections.Stack"></see>中，则为true；否则，为false。
     */
    public boolean contains(Object value) {
        if (size == 0) {
            return false;
        }
        // Null is matched by reference and other values through their own equals, scanning from
        // the bottom.
        if (value == null) {
            for (int i = 0; i < size; i++) {
                if (elements[i] == null) {
                    return true;
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                if (value.equals(elements[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the object at the top of the <see cref="T.Collections.Stack"></see>
     * without removing it.
     */
    public Object peek() {
        if (top == -1) {
            throw new InvalidOperationException();
        }
        return elements[top];
    }
    /**
     * Gets the number of elements contained in the <see cref="T.Collections.Stack"></see>.
     */

    @Override
    public int size() {
        return size;
    }

    public void clear() {
        modCount++;
        for (int i = 0; i < size; i++) {
            elements[i] = null;
        }
        size = 0;
        top = -1;
    }

    /**
     * Inserts an object at the top of the <see cref="T.Collections.Stack"></see>.
     * @param item 要推入 <see cref="T.Collections.Stack"></see> 的对象。
     *             它可以是null。
     */
    public void push(Object item) {
        modCount++;
        // Doubles when full, so the 17th push grows the array from 16 to 32 slots.
        if (capacity == size) {
            grow(capacity << 1);
        }
        elements[++top] = item;
        size++;
    }

    /**
     * Removes and returns the object at the top of the <see cref="T.Collections.Stack"></see>.
     */

    public Object pop() {
        if (top == -1) {
            throw new InvalidOperationException();
        }
        modCount++;
        Object item = elements[top];
        // Clearing the vacated slot drops the array's reference to the popped object.
        elements[top--] = null;
        size--;
        //元素数量不超过容量的四分之一且多于16个时缩小容量，减少内存的浪费。
        if (size <= capacity / 4 && size > 16) {
            grow(capacity / 2);
        }
        return item;
    }

    @Override
    public Cursor2 iterator_2() {
        return new StackIterator(this);
    }

    /**
     * A cursor in which hasNext both moves to the next item and reports whether one exists, while
     * next only returns the current item without moving.
     */
    static final class StackIterator implements Copyable, Cursor2, Cloneable {

        private ObjectStack stack;
        private int expectedModCount;
        private int index;

        private StackIterator() {
        }

        StackIterator(ObjectStack stack) {
            this.stack = stack;
            this.expectedModCount = stack.modCount;
            // -2 marks a cursor that has not started, and -1 marks one that has passed the bottom
            // item.
            this.index = -2;
        }

        @Override
        protected final Object clone() throws CloneNotSupportedException {
            // Copies the position and the snapshot, so the two cursors then advance independently.
            StackIterator iterator = new StackIterator();
            iterator.stack = this.stack;
            iterator.expectedModCount = this.expectedModCount;
            iterator.index = this.index;
            return iterator;
        }

        @Override
        public final boolean hasNext() {
            if (expectedModCount != stack.modCount) {
                throw new InvalidOperationException();
            }
            // The first call jumps to the top item; an empty stack has top -1, so iteration ends
            // at once.
            if (index == -2) {
                index = stack.top;
                return index != -1;
            }
            if (index == -1) {
                return false;
            }
            index--;
            if (index == -1) {
                return false;
            }
            return true;
        }

        @Override
        public final Object next() {
            // Calling next before the first hasNext, after iteration has ended, or after the stack
            // changed throws InvalidOperationException.
            if (expectedModCount != stack.modCount || index == -2 || index == -1 || index > stack.size) {
                throw new InvalidOperationException();
            }
            return stack.elements[index];
        }

        @Override
        public final void remove() {
            throw new NotImplementedException();
        }
    }
}
