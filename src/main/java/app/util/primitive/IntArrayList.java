/*
 * Growable list of primitive ints backed by an array that keeps spare slots beyond count. add and
 * removeAt both resize through ensureCapacity, which grows a full array by the step held in
 * growth. It also shrinks an array that has more than twice that step unused. Reads and writes
 * check the index only against count, and copy, duplicate and clone all yield an independent list
 * with a cloned array.
 */
package app.util.primitive;

import java.util.Arrays;

public class IntArrayList implements Cloneable {

    private int[] elements;
    private int count = 0;
    /**
     * Slack added past the needed size on each resize; it is set by the sized constructor and
     * adjusted by ensureCapacity.
     */
    private int growth = 100;
    /**
     * Shared zero-length array; it is never written, because any add resizes it first.
     */
    private static final int[] EMPTY = new int[0];

    public IntArrayList(int size) {
        if (size > 0) {
            this.elements = new int[100];
        } else {
            if (size != 0) {
                throw new IllegalArgumentException("Illegal Capacity: " + size);
            }
            this.elements = EMPTY;
        }
        this.growth = size <= 100 ? 100 : size;
    }

    public IntArrayList() {
        this.elements = EMPTY;
    }

    // Shrinks the backing array when it is far too large, grows it with a step of about a fifth of the size when full.
    private void ensureCapacity(int minCapacity) {
        int[] oldElements = this.elements;
        int oldCapacity = oldElements.length;
        int g = this.growth;
        // Shrink case: with capacity 400 and growth 100, a minCapacity of 150 is below 200, so the
        // array is cut to 250.
        if (minCapacity < oldCapacity - (g << 1)) {
            elements = Arrays.copyOf(oldElements, minCapacity + g);
        } else if (minCapacity >= oldCapacity) {
            // Grow case: the step follows a fifth of the needed size and never drops below 100.
            // For minCapacity 1000 and growth 100 the step becomes 200 and the new length 1200,
            // while the first add on an empty list gives length 101.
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

    private String outOfBoundsMessage(int index) {
        return "Index: "+index+", Size: "+count;
    }

    public void clear() {
        this.count = 0;
        this.elements = EMPTY;
    }

    public IntArrayList duplicate() {
        return copy();
    }

    public int get(int index) {
        // A negative index passes this check and fails at the array access with
        // ArrayIndexOutOfBoundsException.
        if (index >= count) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        return elements[index];
    }

    public int[] toArray() {
        if (count == 0) {
            return EMPTY;
        } else if (count == elements.length) {
            return elements.clone();
        } else {
            return Arrays.copyOf(elements,count);
        }
    }

    public int size() {
        return this.count;
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public boolean removeValue(int value) {
        int index = indexOf(value);
        if (index != -1) {
            removeAt(index);
            return true;
        }
        return false;
    }

    public int getElement(int index) {
        if (index >= count) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        return elements[index];
    }

    /**
     * Returns the new size, not the removed value; the tail is shifted left and ensureCapacity may
     * then shrink the array.
     */
    public int removeAt(int index) {
        final int s = count;
        if (index >= s) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        if ((count = s - 1) > index) {
            System.arraycopy(elements, index + 1, elements, index, count - index);
        }
        ensureCapacity(count);
        return count;
    }

    public IntArrayList copy() {
        IntArrayList result = new IntArrayList();
        result.elements = this.elements.clone();
        result.count = this.count;
        result.growth = this.growth;
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Never throws despite its signature, because it delegates to copy instead of
        // Object.clone.
        return duplicate();
    }

    public void set(int index, int value) {
        if (index >= count) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        elements[index]=value;
    }

    /**
     * Returns the internal array itself, which may be longer than size(); it is replaced on every
     * resize, so a held reference can go stale.
     */
    public int[] backingArray() {
        return this.elements;
    }

    public int indexOf(int value) {
        for (int i=0;i<count;i++) {
            if (elements[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public int add(int value) {
        ensureCapacity(count+1);
        elements[count]=value;
        // Returns the index the value was stored at.
        return count++;
    }

}
