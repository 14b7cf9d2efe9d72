/*
 * FIFO queue held in a ring buffer. enqueue writes at tail, while dequeue and peek read at head;
 * both indexes wrap modulo the array length, and count tells full from empty. When the array is
 * full, enqueue grows it by growthPercent and uses copyTo to lay the elements out from index 0 in
 * queue order. enqueue, dequeue and clear raise modCount, which CircularQueueIterator checks so
 * that it fails once the queue changes.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.SystemArray;
import app.arrays.Cloneable_Marker;
import app.arrays.InvalidStateException;
import app.arrays.NotImplementedException;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;

import java.util.Iterator;

/**
 * 循环队列。
 */
public class CircularQueue implements ICollection, ResettableIterable, Cloneable_Marker
{
    /**
     * Positions are offsets from head. hasNext moves to the next offset and next reads it without
     * moving, so next must follow a successful hasNext.
     */
    static final class CircularQueueIterator implements ResettableIterator, Cloneable_Marker
    {
        private CircularQueue queue;
        private int index;
        private int expectedModCount;

        CircularQueueIterator(CircularQueue queue)
        {
            this.queue = queue;
            this.expectedModCount = queue.modCount;
            this.index = -1;
        }
    
        @Override
        public final boolean hasNext()
        {
            if( this.expectedModCount != this.queue.modCount )
                throw new InvalidStateException();

            if( this.index >= this.queue.count-1)
            {
                // Lies past every valid offset, so next throws from here on.
                this.index = Integer.MAX_VALUE; // 表示序列尾部
                return false;
            }
            else
            {
                this.index++;
                return true;
            }
        }
    
        @Override
        public final Object next()
        {
            if( this.expectedModCount==this.queue.modCount && 
                this.index>=0 && this.index<this.queue.count )
            {
                // Maps the offset into the ring: head 6, index 3 and length 8 give slot 1.
                return this.queue.elements[ (this.queue.head + this.index) % this.queue.elements.length ];
            }
            else
            {
                throw new InvalidStateException();
            }
        }
    
        @Override
        public final void remove()
        {
            throw new NotImplementedException();
        }
    
    
        @Override
        public final void reset()
        {
            if( this.expectedModCount != this.queue.modCount )
                throw new InvalidStateException();
    
            this.index = -1;
        }

        @Override
        public final Object cloneArray()
        {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }    

	private int head;       // First valid element in the queue
	private int count;      // Number of elements. 
	private Object[] elements;
	private int tail;       // Next free slot in the queue
	private int modCount = 0;
	/**
	 * The growth factor times 100, truncated: 1.5 gives 150 and 2.0 gives 200.
	 */
	private int growthPercent;
	

	/**
	 * Constructs queue with default capacity. And the growth factor is 2.0.
	 */
	public CircularQueue()
	{
		this(32);
	}

	/**
	 * Constructs queue with a given initial capacity. And the growth factor is 2.0.
	 * @param capacity initial capacity
	 */
	public CircularQueue(int capacity)
	{
		this(capacity, 2.0f);
    }
    
/**
	 * Constructs queue with a given initial capacity.
	 * @param capacity initial capacity
	 * @param growthFactor 
	 * <li/> 1.0 - no growth.
	 * <li/> less than 2.0 - slow growth.
	 * <li/> about 2.0 - moderate growth.
	 * <li/> higher than 2.0 - aggressive growth
	 */
	public CircularQueue(int capacity, float growthFactor)
	{
		if (capacity < 0)
			throw new ArgumentOutOfRangeException("capacity", "Needs a non-negative number");
		if (!(growthFactor >= 1.0f && growthFactor <= 10.0f))
			throw new ArgumentOutOfRangeException("growthFactor", "Queue growth factor must be between 1.0 and 10.0, inclusive");

		this.head = 0;
		this.tail = 0;
		this.count = 0;
		this.elements = new Object[capacity];
		// A factor of 1.0 gives 100 percent, yet enqueue still grows the array by one slot when it
		// is full.
		this.growthPercent = (int)(growthFactor * 100);
    }

	@Override
	public Object getSyncRoot()
	{
		return this;
	}

	/**
	 * Adds the obj to the back of the queue.
	 * @param item the object to add
	 */
	public void enqueue(Object item)
	{
		modCount++;	

		if (count == elements.length)
		{
			// Capacity 32 at 200 percent grows to 64. Capacity 0, or a factor of 1.0, falls back
			// to one extra slot.
			int newCapacity = elements.length*growthPercent/100;
			if( newCapacity < elements.length+1)
				newCapacity = elements.length+1;
			Object[] newArray = new Object[newCapacity];
			// copyTo unwraps the ring so the oldest element lands at slot 0, which is why head
			// resets to 0 and tail to count. tail stays below the new length because the array
			// grew by at least one.
			this.copyTo(SystemArray.wrapVector(newArray), 0);
			elements = newArray;
			head = 0;
			tail = head + count;
		}
		elements[tail] = item;
		// Wraps to slot 0 when tail reaches the end.
		tail = (tail + 1) % elements.length;
		count++;
	}

	/**
	 * Copies the Queue to an array.
	 */
	@Override
	public void copyTo(SystemArray array, int index)
	{
		if (array == null)
			throw new NullArgumentException("array");
		if (index < 0)
			throw new ArgumentOutOfRangeException("index");
		// Index 0 is accepted even for an empty destination; otherwise the destination must hold
		// count elements starting at index.
		if (array.getRank() > 1 ||
			(index != 0 && index >= array.getTotalLength()) ||
			count > array.getTotalLength() - index)
			throw new OutOfRangeException();

		int arrayLen = elements.length;

		// The first run goes from head to the end of the ring or to the last element, and the rest
		// wraps from slot 0. With length 8, head 6 and count 4, slots 6 and 7 are copied, then
		// slots 0 and 1 go to index + 2.
		int numToCopy = (count < arrayLen - head) ? count : arrayLen - head;
		SystemArray.copy(SystemArray.wrapVector(elements), head, array, index, numToCopy);

		numToCopy = count - numToCopy;
		if (numToCopy > 0)
		{
			SystemArray.copy(SystemArray.wrapVector(elements), 0, array, index + arrayLen - head, numToCopy);
		}
	}
    
	/**
	 * The copy has its own ring array holding the same elements, with the same head, tail and
	 * growth factor.
	 */
	@Override
	public Object cloneArray()
	{
		try {
			CircularQueue copy = (CircularQueue)super.clone();
			copy.elements = elements.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public void clear()
	{
		modCount++;

		count = 0;
		head = 0;
		tail = 0;

		// Nulls every slot so the array no longer holds removed objects.
		for (int i=elements.length-1; i>=0; i--)
			elements[i] = null;
	}

	/**
	 * Removes the object at the head of the queue and returns it.
	 * @return item
	 */
	public Object dequeue()
	{
		// Raised before the empty check, so even a failed dequeue invalidates iterators.
		modCount++;

		if (count <= 0)
			throw new InvalidStateException();

		Object removed = elements[head];
		// The slot is cleared so the queue stops referring to the removed object.
		elements[head] = null;
			
		head = (head + 1) % elements.length;
		count--;
		return removed;
	}
	
    /**
     * Returns a resettable iterator over the queue, from head to tail.
     */
	@Override
	public ResettableIterator iterator_2()
    {
        return new CircularQueueIterator(this);        
    }
    
	@Override
	public Iterator iterator()
	{
		return this.iterator_2();
	}	
	/**
	 * Returns the object at the head of the queue. The object remains in the queue.
	 */
	public Object peek()
	{
		if (count <= 0)
			throw new InvalidStateException();

		return elements[head];
	}

	@Override
	public int size()
	{
		return count;
	}
    
	public <T> T[] toArray(T[] a)
    {
        // copy in queue order, starting at head
        Object[] ordered = new Object[count];
        for (int i = 0; i < count; i++)
            ordered[i] = elements[(head + i) % elements.length];

        // If a is too small, a new array of a's runtime type is returned. Otherwise a is filled
        // and, when it is longer, the slot after the last element is set to null.
        if(a.length < count) 
        {
            // make a new array of a's runtime type, but my contents:
            return (T[])java.util.Arrays.copyOf( ordered, count, a.getClass());
        } 
        else 
        {
            System.arraycopy(ordered, 0, a, 0, count);
            if(a.length > count) a[count] = null;
        }
        return a;
    }    
}
