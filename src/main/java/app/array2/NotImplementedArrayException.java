/*
 * Static helpers give Java arrays bound-checked search, reverse, clear and bound queries,
 * reporting bad arguments through the psd.error exception types. Every array is zero-based, so
 * bounds come only from lengths. getLowerBound, getUpperBound and getLength all validate the
 * dimension through getDimensions, and getLength is built on getUpperBound. binarySearch checks
 * its arguments, then hands the work to binarySearchInternal. newArray is separate: it builds
 * typed arrays and can pre-fill them with fresh objects.
 */
package app.array2;

import app.collections.CultureComparer;
import css.values.ComponentLookup;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Comparator;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.ConfigurationException;
import psd.error.InvalidOperationException;
import psd.error.NullReferenceException;
import css.values.Copyable;

/**
 * Holds only static methods and no state, so every method can be called in any order.
 */
@Deprecated
public final class NotImplementedArrayException {
    /**
     * Scans forward over [startIndex, startIndex + count). startIndex may equal array.length only
     * when count is 0, which gives an empty scan and -1.
     */
    public static int indexOf(final Object[] array, final Object value, int startIndex, final int count) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (startIndex < 0 || startIndex > array.length) {
            throw new ArgumentOutOfRangeException("startIndex");
        }
        final int endIndex = startIndex + count;
        if (count < 0 || endIndex > array.length) {
            throw new ArgumentOutOfRangeException("count");
        }
        // A null value is matched by identity against null slots. Otherwise value.equals(element)
        // decides, so null elements never match a non-null value.
        if (value == null) {
            while (startIndex < endIndex) {
                if (array[startIndex] == null) {
                    return startIndex;
                }
                ++startIndex;
            }
        }
        else {
            while (startIndex < endIndex) {
                if (value.equals(array[startIndex])) {
                    return startIndex;
                }
                ++startIndex;
            }
        }
        return -1;
    }
    
    /**
     * Only checks that the dimension exists, because Java arrays always start at 0.
     */
    public static int getLowerBound(final Object array, final int dimension) {
        if (array == null) {
            throw new NullReferenceException();
        }
        if (dimension < 0 || getDimensions(array) - 1 < dimension) {
            throw new ArgumentException("invalid dimension");
        }
        return 0;
    }
    
    /**
     * Reaches the requested dimension by stepping into element 0 at each outer level. For a jagged
     * array, the bound therefore comes from the first sub-array. For example, new int[3][5] with
     * dimension 1 yields 5 - 1 = 4.
     */
    public static int getUpperBound(Object array, final int dimension) {
        if (array == null) {
            throw new NullReferenceException("array is null");
        }
        if (dimension < 0 || getDimensions(array) - 1 < dimension) {
            throw new ArgumentException("invalid dimension");
        }
        // A null first element at any level stops the walk and reports -1, which makes getLength
        // return 0.
        for (int d = 0; d < dimension; ++d) {
            if (Array.getLength(array) == 0) {
                return -1;
            }
            array = Array.get(array, 0);
            if (array == null) {
                return -1;
            }
        }
        return Array.getLength(array) - 1;
    }
    
    /**
     * The range [index, index + length) must already be sorted in the order the comparator uses.
     * The result is the match position, or the complement of the insertion point.
     */
    public static int binarySearch(final Object[] array, final int index, final int length, final Object value) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (getDimensions(array) > 1) {
            throw new ConfigurationException("Only single dimension arrays are supported.");
        }
        if (index < getLowerBound(array, 0)) {
            throw new ArgumentOutOfRangeException("index", "index is less than the lower bound of array.");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "Value has to be >= 0.");
        }
        // Because the lower bound is 0, this test means index + length > array.length, rearranged
        // so the sum is never computed.
        if (index > getLowerBound(array, 0) + getLength(array, 0) - length) {
            throw new ArgumentException("index and length do not specify a valid range in array.");
        }
        // An empty array returns -1, which equals ~0, so callers still read it as insertion point
        // 0.
        if (array.length == 0) {
            return -1;
        }
        if (value != null && !(value instanceof Comparable)) {
            throw new ArgumentException("value does not support IComparable");
        }
        return binarySearchInternal(array, index, length, value, null);
    }
    
    /**
     * Arrays.fill takes an exclusive end of startIndex + count. A negative count makes it throw
     * IllegalArgumentException, and an end past the array throws ArrayIndexOutOfBoundsException.
     */
    public static void clear(final byte[] array, final int startIndex, final int count) {
        Arrays.fill(array, startIndex, count + startIndex, (byte)0);
    }
    
    /**
     * Reverses the slice in place by swapping from both ends toward the middle. A count of 0 or 1
     * changes nothing.
     */
    public static void reverse(final byte[] array, int startIndex, final int count) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        final String lengthName = "length";
        if (startIndex < 0 || count < 0) {
            throw new ArgumentOutOfRangeException((startIndex < 0) ? "index" : lengthName);
        }
        if (array.length - startIndex < count) {
            throw new ArgumentOutOfRangeException("length");
        }
        // Worked example: [1,2,3,4] with startIndex 1 and count 3 gives endIndex 3. One swap
        // produces [1,4,3,2], then both ends meet at 2 and the loop stops.
        int endIndex = count + startIndex - 1;
        while (startIndex < endIndex) {
            final byte b = array[startIndex];
            array[startIndex] = array[endIndex];
            array[endIndex] = b;
            ++startIndex;
            --endIndex;
        }
    }
    
    public static void reverse(final byte[] array) {
        reverse(array, 0, array.length);
    }
    
    /**
     * Same two-ended swap as the byte overload, but it moves references, so elements are not
     * copied.
     */
    public static void reverse(final Object[] array, int startIndex, final int count) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        final String lengthName = "length";
        if (startIndex < 0 || count < 0) {
            throw new ArgumentOutOfRangeException((startIndex < 0) ? "index" : lengthName);
        }
        if (array.length - startIndex < count) {
            throw new ArgumentOutOfRangeException("length");
        }
        int endIndex = count + startIndex - 1;
        while (startIndex < endIndex) {
            final Object value = array[startIndex];
            array[startIndex] = array[endIndex];
            array[endIndex] = value;
            ++startIndex;
            --endIndex;
        }
    }
    
    public static void clear(final char[] array, final int startIndex, final int count) {
        Arrays.fill(array, startIndex, count + startIndex, '\0');
    }
    
    public static void clear(final Object[] array, final int startIndex, final int count) {
        Arrays.fill(array, startIndex, count + startIndex, null);
    }
    
    /**
     * A null comparator is replaced with CultureComparer.CURRENT_CULTURE_COMPARER. The search
     * keeps the live range as [index, high].
     */
    private static int binarySearchInternal(final Object[] array, int index, final int length, final Object value, Comparator comparator) {
        if (comparator == null) {
            comparator = CultureComparer.CURRENT_CULTURE_COMPARER;
        }
        int high = length + index - 1;
        while (index <= high) {
            // Computes the midpoint as an offset from index, which stays within int range even
            // when index + high would not.
            final int mid = (high - index) / 2 + index;
            final Object midValue = array[mid];
            int comparison;
            try {
                comparison = comparator.compare(midValue, value);
            }
            catch (Exception e) {
                throw new InvalidOperationException("value is not of the same type", e);
            }
            if (comparison == 0) {
                return mid;
            }
            // A positive comparison means the middle element sorts after value, so the upper half
            // is discarded.
            if (comparison > 0) {
                high = mid - 1;
            }
            else {
                index = mid + 1;
            }
        }
        // Returns the complement of the first position whose element sorts after value. For
        // example, searching 4 in [1,3,5] ends with index 2 and returns -3.
        return ~index;
    }
    
    /**
     * Creates the array reflectively. Without the Copyable case, reference slots stay null.
     */
    public static <T> T[] newArray(final Class<T> componentType, final int length) {
        final boolean isCopyable = Copyable.class.isAssignableFrom(componentType);
        final T[] array = (T[])java.lang.reflect.Array.newInstance(componentType, length);
        // Component types assignable to Copyable get every slot filled with a new
        // instance from their public no-argument constructor. Any reflective failure is rethrown
        // wrapped in RuntimeException.
        if (isCopyable) {
            try {
                final Constructor<T> constructor = componentType.getConstructor();
                for (int i = 0; i < array.length; ++i) {
                    array[i] = constructor.newInstance();
                }
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return array;
    }
    
    public static void reverse(final Object[] array) {
        reverse(array, 0, array.length);
    }
    
    /**
     * Searches backward from startIndex over count elements, comparing with
     * ObjectsUtil.equalsSafe. An empty array returns -1 before any index checks.
     */
    public static int lastIndexOf(final Object[] array, final Object value, int startIndex, final int count) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (array.length == 0) {
            return -1;
        }
        if (startIndex < 0 || startIndex >= array.length) {
            throw new ArgumentOutOfRangeException("startIndex");
        }
        // count may be at most startIndex + 1, so the scan never goes below index 0.
        if (count < 0 || count > startIndex + 1) {
            throw new ArgumentOutOfRangeException("count");
        }
        // Worked example: startIndex 4 with count 3 gives endIndex 2, so indexes 4, 3 and 2 are
        // examined.
        final int endIndex = startIndex - count + 1;
        while (startIndex >= endIndex) {
            if (ObjectsUtil.equalsSafe(value, array[startIndex])) {
                return startIndex;
            }
            --startIndex;
        }
        return -1;
    }
    
    /**
     * Checks are ordered null, then length, then offset, then the combined range. Each failure
     * therefore names the first argument that is wrong.
     */
    public static void validateRange(final byte[] bytes, final int offset, final int length) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset");
        }
        // Subtracting from bytes.length instead of adding offset + length avoids int overflow when
        // both values are large.
        if (offset > bytes.length - length) {
            throw new ArgumentOutOfRangeException("offset + length");
        }
    }
    
    /**
     * Any bound that getUpperBound reports as -1 becomes a length of 0.
     */
    public static int getLength(final Object array, final int dimension) {
        if (array == null) {
            throw new NullReferenceException("array is null");
        }
        return getUpperBound(array, dimension) + 1;
    }
    
    public static void clear(final long[] array, final int startIndex, final int count) {
        Arrays.fill(array, startIndex, count + startIndex, 0L);
    }
    
    /**
     * Counts array nesting in the runtime class, not in the contents. An int[][] gives 2, while an
     * Object[] that holds arrays gives 1.
     */
    public static int getDimensions(Object array) {
        Class c = array.getClass();
        int dimensions = 0;
        while (c.isArray()) {
            ++dimensions;
            c = c.getComponentType();
        }
        return dimensions;
    }
}
