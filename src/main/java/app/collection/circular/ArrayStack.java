/*
 * Implements a last-in, first-out stack over a growable object array, with an iterator that walks
 * from the top down to the bottom. Every push and pop changes both the element count and a
 * modification counter. Each iterator snapshots that counter when it is created and fails on its
 * next hasNext if the stack has changed since. Iterators hold only a reference to the stack and a
 * countdown index, so copies share the stack but advance independently. copyInto also writes the
 * top first, matching iteration order.
 */
package app.collection.circular;

import image.png.util.Registered;
import app.collections2.IterableCollection;
import app.collections2.ObjectIterator;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.EndOfStreamException;
import psd.error.InvalidOperationException;
import psd.error.StorageException;
import app.collections.SizedCollection;
import app.lib.core.platform.system.runtime.structs.AbstractValue;
import app.array2.ArrayUtils;
import app.arrays.Disposable;
import app.array2.ObjectArray;
import app.array2.ObjectsUtil;

import java.util.Arrays;
import java.util.Iterator;

@Registered
public class ArrayStack<T> implements SizedCollection<T>, IterableCollection<T>
{
    /**
     * Backing array, null until the first push; pop clears each vacated slot so the array drops
     * its reference to popped objects.
     */
    private Object[] elements;
    /**
     * Number of live elements; the top of the stack is at elements[size - 1].
     */
    private int size;
    /**
     * Incremented by every push and pop; iterators compare against it to detect changes made while
     * they run.
     */
    private int modCount;

    public ArrayStack()
    {
    }

    @SuppressWarnings("unchecked")
    public T pop()
    {
        // An empty stack, including one never pushed to, throws rather than returning null.
        if (this.size == 0)
            throw new InvalidOperationException();

        ++this.modCount;
        // Decrementing first makes index name the current top; clearing the slot afterwards
        // removes the array's reference to the returned object.
        int index = --this.size;
        Object value = this.elements[index];
        this.elements[index] = null;
        return (T) value;
    }

    @Override
    public Object getSelf()
    {
        return this;
    }

    @SuppressWarnings("unchecked")
    public T peek()
    {
        if (this.size == 0)
            throw new InvalidOperationException();
        else
            return (T) this.elements[this.size - 1];
    }

    public void push(Object item)
    {
        // Grows when nothing is allocated yet or every slot is used. On first use size is 0, so
        // the copy yields 16 slots; after that a full array of 16 becomes 32, then 64, which keeps
        // the amortised cost of push constant.
        if (this.elements == null || this.elements.length == this.size)
        {
            if (this.elements == null)
                this.elements = new Object[16];
            this.elements = Arrays.copyOf(this.elements, this.size == 0 ? 16 : this.size * 2);
        }

        ++this.modCount;
        this.elements[this.size++] = item;
    }

    @Override
    public Iterator iterator()
    {
        return this.iterator_2();
    }

    @Override
    public ArrayStackIterator<T> iterator_2()
    {
        return new ArrayStackIterator<T>(this);
    }

    @Override
    public int size()
    {
        return this.size;
    }

    public boolean contains(Object value)
    {
        // Only the first size slots are searched, so cleared slots above the top are never
        // matched, and a stack never pushed to reports false.
        return this.elements != null && ArrayUtils.indexOfRange(this.elements, value, 0, this.size) != -1;
    }

    @Override
    public void copyInto(ObjectArray array, int arrayIndex)
    {
        try
        {
            // The null and negative-index checks run before the empty check, so they fail even
            // when there is nothing to copy, while an index past the end or a destination that is
            // too short is only rejected when the stack holds elements.
            if (array == null)
                throw new ArgumentNullException();
            else if (arrayIndex < 0)
                throw new ArgumentOutOfRangeException("idx");
            else if (this.elements == null || this.size <= 0)
                return;
            else if (arrayIndex > array.getLength())
                throw new ArgumentOutOfRangeException("idx");
            else if (array.getLength() - arrayIndex < this.size)
                throw new ArgumentException("idx");
            // Copy bottom-to-top, then reverse so the top of the stack comes first.
            ObjectArray.copyArrayInto(ObjectArray.wrapVector(this.elements), 0, array, arrayIndex, size);
            // For a stack pushed with A, B, C and arrayIndex 2, the copy writes A B C at positions
            // 2 to 4, and the reversal turns them into C B A.
            ObjectArray.reverse(array, arrayIndex, size);
        }
        catch (StorageException ex)
        {
            // Storage failures from the array helpers reach callers as an argument error.
            throw new ArgumentException();
        }
    }

    @Registered
    public static class ArrayStackIterator<T> extends AbstractValue<ArrayStackIterator> implements Disposable, ObjectIterator<T>
    {
        /**
         * Stack being walked; only the reference is held, so each next reads the current element
         * array.
         */
        private ArrayStack<T> stack;
        // -2: not started yet, -1: finished or disposed
        private int remaining;
        /**
         * modCount of the stack when this iterator was made.
         */
        private int expectedModCount;

        public ArrayStackIterator()
        {
        }

        ArrayStackIterator(ArrayStack<T> stack)
        {
            this.stack = stack;
            this.remaining = -2;
            this.expectedModCount = stack.modCount;
        }

        /**
         * Produces an independent cursor over the same stack, at the same position and with the
         * same expected modification count.
         */
        public ArrayStackIterator copy()
        {
            ArrayStackIterator copy = new ArrayStackIterator();
            this.copyInto(copy);
            return copy;
        }

        @Override
        public Object copyAsObject()
        {
            return this.copy();
        }

        @Override
        public Object clone()
        {
           return this.copy();
        }

        @Override
        public void dispose()
        {
            // Marks the iterator finished, so hasNext returns false from then on, after its
            // modification check.
            this.remaining = -1;
        }

        @Override
        public boolean equals(Object other)
        {
            if (ObjectsUtil.isSame(null, other))
                return false;
            else if (ObjectsUtil.isSame(this, other))
                return true;
            else if (!(other instanceof ArrayStackIterator))
                return false;
            ArrayStackIterator cast = (ArrayStackIterator)other;
            // Two iterators are equal when they walk the same stack, sit at the same position and
            // expect the same modification count, which are the same fields hashCode mixes.
            return ObjectsUtil.equalsSafe(cast.stack, this.stack) && cast.remaining == this.remaining && cast.expectedModCount == this.expectedModCount;
        }

        @Override
        public boolean hasNext()
        {
            if (this.expectedModCount != this.stack.modCount)
                throw new IllegalStateException();
            if (this.remaining == -2)
                this.remaining = this.stack.size;
            // The first call loads size and every call predecrements. With three elements,
            // remaining goes 2, 1, 0, and the fourth call reaches -1 and returns false; later
            // calls also return false without decrementing further.
            return this.remaining != -1 && --this.remaining != -1;
        }

        @Override
        public int hashCode()
        {
            int temp = this.stack != null ? this.stack.hashCode() : 0;
            temp = temp * 31 + this.remaining;
            temp = temp * 31 + this.expectedModCount;
            return temp;
        }

        @Override
        public T next()
        {
            if (this.remaining < 0)
                throw new InvalidOperationException();
            // remaining is the index just set by hasNext, so elements come out from the top down;
            // calling next before the first hasNext or after the end throws because remaining is
            // then negative.
            return (T)this.stack.elements[this.remaining];
        }

        @Override
        public void remove()
        {
            // Always throws; elements can't be removed through the iterator.
            throw new EndOfStreamException();
        }

        @Override
        public void copyIntoObject(Object target)
        {
            this.copyInto((ArrayStackIterator)target);
        }

        public void copyInto(ArrayStackIterator target)
        {
            target.stack = this.stack;
            target.remaining = this.remaining;
            target.expectedModCount = this.expectedModCount;
        }
    }
}
