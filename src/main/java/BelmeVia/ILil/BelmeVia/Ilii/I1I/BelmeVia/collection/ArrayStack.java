/*
 * Growable LIFO stack backed by an Object array whose slot top holds the newest element, so top is
 * size - 1, or -1 when empty. Push doubles the array when full; pop halves it once size falls to a
 * quarter of capacity while still above 16. Every push, pop and clear bumps modCount, which
 * StackIterator snapshots so it fails after any change. copyTo, toArray and iteration all give
 * elements newest first.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.ArrayUtils;
import app.arrays.InvalidStateException;
import app.arrays.NotImplementedException;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import app.arrays.ValueProvider;

import java.util.Arrays;
import java.util.Iterator;

public class ArrayStack implements Node2, ResettableIterable, ValueProvider {

    /**
     * Минимальная емкость
     */
    private static final int DEFAULT_CAPACITY = 16;

    /**
     * Оболочка индекса стека
     */
    private int top;
    /**
     * Емкость
     */
    private int capacity;
    /**
     * Количество элементов
     */
    private int size;

    /**
     * Массив элементов
     */
    private Object[] elements;

    /**
     * Кол-во модификаций коллекции
     */
    private int modCount;

    public ArrayStack() {
        top = -1;
        elements = new Object[DEFAULT_CAPACITY];
        capacity = DEFAULT_CAPACITY;
    }

    /**
     * Serves both growing and shrinking; it copies only the first size slots, so push calls it
     * before incrementing size. Math.max keeps capacity at least 16.
     */
    private void grow(int cap) {
        Object[] buf = new Object[cap = Math.max(cap, DEFAULT_CAPACITY)];
        SystemArray.copy(SystemArray.wrapVector(elements), 0, SystemArray.wrapVector(buf), 0, size);
        capacity = cap;
        elements = buf;
    }

    @Override
    public Object self() {
        return this;
    }

    @Override
    public void copyTo(SystemArray array, int index) {

        if (array == null)
            throw new NullArgumentException("array");
        if (index < 0)
            throw new ArgumentOutOfRangeException("index");

        // Rejects multi-dimensional targets and targets without room, e.g. length 5, index 2, size
        // 4 throws because 4 > 3.
        if (array.getRank() > 1 ||
                (array.getTotalLength() > 0) && index >= array.getTotalLength() ||
                size > array.getTotalLength() - index)
            throw new OutOfRangeException();

        // Element i lands at index + (size - 1 - i): with size 3 the top (i = 2) goes to index and
        // the bottom (i = 0) to index + 2.
        for (int i = top; i != -1; i--)
            array.setChecked(elements[i], (size - (i + 1)) + index);
    }

    public void clear() {
        modCount++;
        for (int i = 0; i < size; ++i)
            elements[i] = null;
        size = 0;
        top = -1;
    }

    public boolean contains(Object o) {
        if (size == 0) return false;
        if (o == null) {
            for (int i = 0; i < size; i++)
                if (elements[i] == null)
                    return true;
        } else {
            for (int i = 0; i < size; i++)
                if (o.equals(elements[i]))
                    return true;
        }
        return false;
    }

    @Override
    public ResettableIterator iterator_2() {
        return new StackIterator(this);
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public Iterator iterator() {
        return iterator_2();
    }

    public Object peek() {
        int t = top;
        if (t == -1)
            throw new InvalidStateException();
        return elements[t];
    }

    public Object pop() {
        int t = top;
        if (t == -1)
            throw new InvalidStateException();
        modCount++;
        Object result = elements[t];
        // Clearing drops the stack's reference to the popped object; the shrink check then uses
        // the decremented size, e.g. capacity 128 popped to size 32 gives 32 <= 32 and 32 > 16, so
        // capacity becomes 64.
        elements[t] = null;
        // уменьшаем capacity и size стека
        if ((--size <= (capacity >> 2)) && (size > DEFAULT_CAPACITY))
            this.grow(capacity >> 1);
        --top;
        return result;
    }

    /**
     * Growing before size++ lets grow copy exactly the existing elements; a full stack of 16 moves
     * to 32 slots.
     */
    public void push(Object e) {
        modCount++;
        int cap = capacity;
        // если стек полностью заполнен, вызываем метод grow
        if (cap == size)
            grow(cap << 1);
        size++;
        elements[++top] = e;
    }

    @Override
    public int size() {
        return size;
    }

    /**
     * The copy has its own array holding the same elements, so pushes and pops on either stack
     * leave the other alone.
     */
    @Override
    public Object getValue() {
        ArrayStack copy = new ArrayStack();
        copy.top = top;
        copy.capacity = capacity;
        copy.size = size;
        copy.elements = elements.clone();
        return copy;
    }

    /**
     * When a is too short, a new array of a's runtime type is built from the first size slots and
     * reversed so the newest element comes first.
     */
    @SuppressWarnings("CastCanBeRemovedNarrowingVariableType")
    public <T> T[] toArray(T[] a) {
        if (a.length < size) {
            a = (T[]) Arrays.copyOf(elements, size, a.getClass());
            ArrayUtils.reverse(a);
            return a;
        }
        System.arraycopy(elements, 0, a, 0, size);
        if (a.length > size)
            a[size] = null;
        ArrayUtils.reverse(a, 0, size);
        return a;
    }

    /**
     * hasNext moves the cursor and next only reads it: -2 means not started, -1 means exhausted.
     * Every hasNext call advances one slot, so callers must alternate hasNext and next.
     */
    static final class StackIterator implements ResettableIterator, ValueProvider, Cloneable {

        /**
         * Кол-во модификаций, которые должны были произойти на момент итерации
         */
        private int expectedModCount;

        /**
         * Указатель для отслеживания положения стека
         */
        private int cursor;

        /**
         * Стек, для которого создан итератор
         */
        private ArrayStack owner;

        private StackIterator() {
        }

        StackIterator(ArrayStack owner) {
            this.owner = owner;
            expectedModCount = owner.modCount;
            cursor = -2;
        }

        /**
         * Builds the copy through the private constructor, sharing the owner but with its own
         * cursor, so the two iterators advance independently.
         */
        @Override
        protected final Object clone() throws CloneNotSupportedException {
            StackIterator i = new StackIterator();
            i.owner = owner;
            i.expectedModCount = expectedModCount;
            i.cursor = cursor;
            return i;
        }

        @Override
        public final Object getValue() {
            try {
                return clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public final boolean hasNext() {
            if (expectedModCount != owner.modCount)
                throw new InvalidStateException();
            int loc = cursor;
            switch (loc) {
                case -1:
                    return false;
                case -2:
                    // The first call starts at the top slot; an empty stack yields -1 and false.
                    loc = cursor = owner.top;
                    return loc != -1;
                default:
                    // Later calls step down one slot, e.g. size 2 gives cursor 1, then 0, then -1
                    // and false, which stays false until reset.
                    return (cursor = --loc) != -1;
            }
        }

        @Override
        public final Object next() {
            if (expectedModCount != owner.modCount)
                throw new InvalidStateException();
            int loc = cursor;
            if(loc == -2 || loc == -1 || loc > owner.size)
                throw new InvalidStateException();
            return owner.elements[cursor];
        }

        @Override
        public final void remove() {
            throw new NotImplementedException();
        }

        @Override
        public final void reset() {
            if (expectedModCount != owner.modCount)
                throw new InvalidStateException();
            cursor = -2;
        }
    }
}
