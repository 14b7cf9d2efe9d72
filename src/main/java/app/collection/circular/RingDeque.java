/*
 * Implements a first-in, first-out queue on a circular array: addLast appends at tail and
 * pollFirst takes from head, and both indices wrap modulo the array length. When the array fills,
 * resize reallocates it and unrolls the contents into head-first order through copyInto. resize,
 * copyInto and the iterator all rely on the same layout: count elements starting at head. A
 * modification counter, bumped by every add, poll and resize, lets iterators detect changes.
 * Iterators count down from count and turn that into an offset from head.
 */
package app.collection.circular;

import image.png.util.Registered;
import app.collections2.IterableCollection;
import app.collections2.ObjectCollection;
import app.collections2.ObjectIterator;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import psd.error.NotSupportedException;
import psd.error.StorageException;
import app.collections.SizedCollection;
import app.lib.core.platform.system.runtime.structs.AbstractValue;
import app.arrays.Disposable;
import app.array2.MathOps;
import app.array2.ObjectArray;
import app.array2.ObjectsUtil;

import java.util.Iterator;

@Registered
public class RingDeque<T> implements SizedCollection<T>, IterableCollection<T>
{
    /**
     * Circular buffer; the live elements are the count slots starting at head, wrapping past the
     * end to index 0.
     */
    private Object[] elements;
    /**
     * Index of the oldest element, which peekFirst returns and pollFirst removes.
     */
    private int head;
    /**
     * Index where the next addLast writes, advanced modulo the array length after each write.
     */
    private int tail;
    private int count;
    /**
     * Bumped by addLast, pollFirst and resize; iterators compare it with their snapshot.
     */
    private int modCount;
    /**
     * Returned by getSelf.
     */
    private final Object self;

    public RingDeque()
    {
        this.elements = new Object[0];
        this.self = this;
    }

    public RingDeque(IterableCollection<T> collection)
    {
        if (collection == null)
            throw new ArgumentNullException("collection");
        ObjectCollection<T> asCol = collection instanceof ObjectCollection ? (ObjectCollection<T>)collection : null;
        // When the source can report its size, the array is allocated to fit exactly, so the adds
        // below never reallocate; otherwise it starts empty and grows on the first add.
        this.elements = new Object[asCol != null ? asCol.size() : 0];
        Iterator<T> it = collection.iterator();
        while (it.hasNext())
            this.addLast(it.next());
        this.self = this;
    }

    private void resize(int newSize)
    {
        if (newSize == this.elements.length)
            return;
        // Shrinking below the element count would lose items, so it is refused.
        if (newSize < this.count)
            throw new InvalidOperationException("shouldnt happen");
        Object[] newArray = new Object[newSize];
        // copyInto writes the elements head first, so afterwards the buffer is unwrapped: head
        // becomes 0 and tail sits just past the last element.
        if (this.count > 0)
            this.copyInto(ObjectArray.wrapVector(newArray), 0);
        this.elements = newArray;
        this.head = 0;
        this.tail = this.count;
        // Resizing moves elements, so outstanding iterators are invalidated even though the
        // contents are unchanged.
        ++this.modCount;
    }

    public Object peekFirst()
    {
        if (this.count == 0)
            throw new InvalidOperationException();
        else
            return this.elements[this.head];
    }

    @Override
    public Object getSelf()
    {
        return this.self;
    }

    @Override
    public void copyInto(ObjectArray destination, int arrayIndex)
    {
        if (destination == null)
            throw new ArgumentNullException();
        // Unsigned comparison, so a negative index is rejected as well.
        else if ((arrayIndex & 4294967295L) > (destination.getLength() & 4294967295L))
            throw new ArgumentOutOfRangeException();
        else if (destination.getLength() - arrayIndex < this.count)
            throw new ArgumentException();
        else if (this.count == 0)
            return;
        try
        {
            // Elements from head to the end of the array form the first run; if count exceeds it,
            // the rest wrapped around to index 0. For length 8, head 6 and count 5, slots 6 and 7
            // are copied first, then slots 0 to 2 land at arrayIndex + 2.
            int array1Length = this.elements.length - this.head;
            ObjectArray.copyArrayInto(ObjectArray.wrapVector(this.elements), this.head, destination, arrayIndex, MathOps.minInt(this.count, array1Length));
            if (this.count > array1Length)
                ObjectArray.copyArrayInto(ObjectArray.wrapVector(this.elements), 0, destination, arrayIndex + array1Length, this.count - array1Length);
        }
        catch (StorageException ex)
        {
            throw new ArgumentException();
        }
    }

    public Object pollFirst()
    {
        Object obj = this.peekFirst();
        // The slot is cleared before head moves, so the deque stops referencing the returned
        // object.
        this.elements[this.head] = null;
        // Head wraps to 0 after the last slot; with length 4, head 3 becomes 0.
        this.head = (this.head + 1) % this.elements.length;
        --this.count;
        ++this.modCount;
        return obj;
    }

    public void addLast(Object item)
    {
        // Grows when every slot is used, which includes a fresh deque of length 0. The new length
        // is double the larger of count and tail, but at least 4, so a default-constructed deque
        // grows 0, 4, 8, 16.
        if (this.count == this.elements.length || this.tail == this.elements.length)
            this.resize(MathOps.maxInt(MathOps.maxInt(this.count, this.tail) << 1, 4));
        this.elements[this.tail] = item;
        // Wrapping tail lets writes reuse slots freed at the front by pollFirst.
        this.tail = (this.tail + 1) % this.elements.length;
        ++this.count;
        ++this.modCount;
    }

    @Override
    public Iterator iterator()
    {
        return this.iterator_2();
    }

    @Override
    public RingDequeIterator iterator_2()
    {
        return new RingDequeIterator<T>(this);
    }

    @Override
    public int size()
    {
        return this.count;
    }

    @Registered
    public static class RingDequeIterator<T> extends AbstractValue<RingDequeIterator> implements Disposable, ObjectIterator<T>
    {
        private RingDeque<T> deque;
        // -2: not started yet (or disposed), -1: finished
        private int current;
        private int expectedCount;

        public RingDequeIterator()
        {
        }

        RingDequeIterator(RingDeque<T> d)
        {
            this.deque = d;
            this.current = -2;
            // Snapshots the deque's modification counter.
            this.expectedCount = d.modCount;
        }

        public RingDequeIterator copy()
        {
            RingDequeIterator copy = new RingDequeIterator();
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
            // Resets to the not-started state, so a later hasNext starts over from count.
            this.current = -2;
        }

        @Override
        public boolean equals(Object other)
        {
            if (ObjectsUtil.isSame(null, other))
                return false;
            else if (ObjectsUtil.isSame(this, other))
                return true;
            else if (!(other instanceof RingDequeIterator))
                return false;
            RingDequeIterator cast = (RingDequeIterator)other;
            // Equality uses the same deque, position and expected counter that hashCode mixes.
            return ObjectsUtil.equalsSafe(cast.deque, this.deque) && cast.current == this.current && cast.expectedCount == this.expectedCount;
        }

        @Override
        public boolean hasNext()
        {
            // Any add, poll or resize since this iterator was created makes it throw.
            if (this.expectedCount != this.deque.modCount)
                throw new InvalidOperationException();

            if (this.current == -2)
                this.current = this.deque.count;
            // Counts down like the stack iterator: the first call loads count, each call
            // predecrements, and false is returned once -1 is reached, staying false after that.
            return this.current != -1 && --this.current != -1;
        }

        @Override
        public int hashCode()
        {
            int temp = this.deque != null ? this.deque.hashCode() : 0;
            temp = temp * 31 + this.current;
            temp = temp * 31 + this.expectedCount;
            return temp;
        }

        @Override
        public T next()
        {
            if (this.current < 0)
                throw new InvalidOperationException();
            // current counts down to 0 while the offset from head, count - 1 - current, counts up,
            // so items come out oldest first. With length 4, head 3 and count 3, the slots read
            // are 3, 0 and 1.
            return (T)this.deque.elements[(this.deque.count - 1 - this.current + this.deque.head) % this.deque.elements.length];
        }

        @Override
        public void remove()
        {
            // Always throws; removal through the iterator isn't supported.
            throw new NotSupportedException();
        }

        @Override
        public void copyIntoObject(Object value)
        {
            RingDequeIterator cast = (RingDequeIterator)value;
            this.copyInto(cast);
        }

        /**
         * Copies the cursor state, so the target walks the same deque independently from the same
         * position.
         */
        public void copyInto(RingDequeIterator target)
        {
            target.deque = this.deque;
            target.current = this.current;
            target.expectedCount = this.expectedCount;
        }

    }
}
