/*
 * Growable list of primitive longs with the same resize policy as IntArrayList, plus insertion at
 * an index. add, append and removeAt resize in place through ensureCapacity. insert instead asks
 * grownArray for a target array and does its own copying, so the two must keep the same
 * thresholds. Both read and update the shared growth step.
 */
package app.util.primitive;

import java.util.Arrays;

public class LongArrayList implements Cloneable {

    private long[] elements = EMPTY;
    private int count = 0;
    private int growth = 100;
    private static final long[] EMPTY = new long[0];

    // Shrinks the backing array when it is far too large, grows it with a step of about a fifth of the size when full.
    private void ensureCapacity(int minCapacity) {
        final long[] oldElements = this.elements;
        final int oldCapacity = oldElements.length;
        int g = this.growth;
        // Shrinks only when more than twice the growth step is unused, down to minCapacity plus
        // one step.
        if (minCapacity < oldCapacity - (g << 1)) {
            elements = Arrays.copyOf(oldElements, minCapacity + g);
        } else if (minCapacity < oldCapacity) {

        } else {
            int growthCap = minCapacity / 5;
            if (g < growthCap) {
                this.growth = growthCap;
            } else if (g > growthCap) {
                if (g > 100) {
                    this.growth = growthCap < 100 ? 100 : growthCap;
                }
            }
            elements = Arrays.copyOf(oldElements, minCapacity + this.growth);
        }
    }

    // Like ensureCapacity, but returns the array to use instead of copying into it.
    private long[] grownArray(int minCapacity) {
        final long[] oldElements = this.elements;
        final int oldCapacity = oldElements.length;
        int g = this.growth;
        // Unlike ensureCapacity, a shrink yields an empty array of exactly minCapacity with no
        // slack, which the caller must fill.
        if (minCapacity < oldCapacity - (g << 1)) {
            return new long[minCapacity];
        } else if (minCapacity < oldCapacity) {
            // Enough room, so the caller shifts values within the existing array.
            return oldElements;
        } else {
            int growthCap = minCapacity / 5;
            if (g < growthCap) {
                this.growth = growthCap;
            } else if (g > growthCap) {
                if (g > 100) {
                    this.growth = growthCap < 100 ? 100 : growthCap;
                }
            }
            return new long[minCapacity+this.growth];
        }
    }

    private String outOfBoundsMessage(int index) {
        return "Index: "+index+", Size: "+count;
    }

    public int removeAt(int index) {
        final int s = count;
        if (index >= s) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        if ((count = s - 1) > index) {
            System.arraycopy(elements, index + 1, elements, index, count - index);
        }
        // Returns the new size; since count is now below capacity, this call can only shrink the
        // array.
        ensureCapacity(count);
        return count;
    }

    public void clear() {
        this.count = 0;
        this.elements = EMPTY;
    }

    public int size() {
        return count;
    }

    public int add(long value) {
        ensureCapacity(count+1);
        elements[count]=value;
        return count++;
    }

    public int insert(int index, long value) {
        int s = count;
        // Inserting at the end is a plain append, which also covers index 0 on an empty list.
        if (index == s) {
            return add(value);
        }
        if (index > s) {
            throw new IndexOutOfBoundsException();
        }
        s++;
        // Example: count 3 holding a b c in 101 slots, insert(1, x) gets the same array back,
        // shifts b c to slots 2 and 3, then writes x at 1 to give a x b c.
        long[] target = grownArray(s);
        // a fresh array also needs the elements in front of the insertion point
        if (target != elements) {
            System.arraycopy(elements, 0, target, 0, index);
        }
        // System.arraycopy copies as if through a temporary buffer, so the overlapping right shift
        // within one array keeps every value.
        System.arraycopy(elements, index, target, index + 1, count - index);
        target[index] = value;
        count++;
        elements = target;
        return index;
    }

    /**
     * Behaves exactly like add.
     */
    public int append(long value) {
        ensureCapacity(count+1);
        elements[count]=value;
        return count++;
    }

    public long get(int index) {
        if (index >= count) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        return elements[index];
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }

    public LongArrayList copy() {
        LongArrayList result = new LongArrayList();
        result.elements = this.elements.clone();
        result.count = this.count;
        result.growth = this.growth;
        return result;
    }

    public LongArrayList duplicate() {
        return copy();
    }

}
