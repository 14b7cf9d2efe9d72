/*
 * Static helpers over Java arrays: zero-filling a range, copying with a component-type check,
 * searching forwards and backwards, reversing in place, validating a range, and measuring the rank
 * and per-dimension lengths of nested arrays through reflection. Range methods take a start index
 * and a count rather than an end index, so each converts or checks the pair before touching
 * elements. getLength relies on getUpperBound, which checks the dimension against getRank, and
 * copy uses the private isAllNull to skip work. No state is kept between calls; every method acts
 * only on its arguments.
 */
package app.arrays;

import app.collect.Ref;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Arrays;

/**
 * <p>
 * Provides several helper functions that abstract access to arrays of various
 * complexities.
 * </p>
 */
@Deprecated
public final class ArrayUtils {

    /**
     * Sets the values of a byte array, in part or entirety, to zero.
     *
     * @param array the array to be cleared
     * @param startIndex index where clearing of elements begins
     * @param length number of elements to be cleared
     */
    public static void clear(byte[] array, int startIndex, int length) {
        // Arrays.fill takes an exclusive end index, so start plus count is passed: startIndex 2
        // and length 3 clear indices 2, 3 and 4. Arrays.fill throws IllegalArgumentException for a
        // negative length and ArrayIndexOutOfBoundsException when the range leaves the array.
        Arrays.fill(array, startIndex, length + startIndex, (byte) 0);
    }

    /**
     * Sets the values of a long array, in part or entirety, to zero.
     *
     * @param array the array to be cleared
     * @param startIndex index where clearing of elements begins
     * @param length number of elements to be cleared
     */
    public static void clear(long[] array, int startIndex, int length) {
        // Same start-plus-count conversion as the byte overload; 0L is the zero value for long
        // elements.
        Arrays.fill(array, startIndex, length + startIndex, 0L);
    }

    /**
     * Sets the values of a char array, in part or entirety, to the zero
     * character.
     *
     * @param array the array to be cleared
     * @param startIndex index where clearing of elements begins
     * @param length number of elements to be cleared
     */
    public static void clear(char[] array, int startIndex, int length) {
        Arrays.fill(array, startIndex, length + startIndex, (char) 0);
    }

    /**
     * Sets the values of an array, in part or entirety, to {@code null}.
     *
     * @param array the array to be cleared
     * @param startIndex index where clearing of elements begins
     * @param length number of elements to be cleared
     */
    public static void clear(Object[] array, int startIndex, int length) {
        Arrays.fill(array, startIndex, length + startIndex, null);
    }

    /**
     * Copies a range of elements from an array starting at the specified source
     * index and pastes them to another array starting at the specified
     * destination index. The length and the indexes are specified as 32-bit
     * integers.
     *
     * @param source the source array to be copied
     * @param sourceIndex the zero-based index in {@code source} to begin
     * copying
     * @param dest the destination array to paste
     * @param destIndex the zero-based index in {@code dest} to paste
     * @param length the number of elements to be copied
     */
    public static void copy(
            Object source,
            int sourceIndex,
            Object dest,
            int destIndex,
            int length) {
        // Only dest is checked here; a null source counts as all-null in isAllNull.
        if (dest == null) {
            throw new NullArgumentException("dest");
        }

        // If both arrays hold only nulls, copying could not change dest, so the method returns
        // before any type or bounds checks.
        if (isAllNull(source) && isAllNull(dest)) {
            return;
        }

        // Component types must match unless either side is Object: String[] into Object[] passes,
        // but String[] into Integer[] throws InvalidCastError naming both types.
        if (source.getClass().getComponentType()
                != dest.getClass().getComponentType()
                && source.getClass().getComponentType() != Object.class
                && dest.getClass().getComponentType() != Object.class) {
            throw new InvalidCastError(String.valueOf(
                    source.getClass().getComponentType())
                    + " != "
                    + String.valueOf(
                            dest.getClass().getComponentType()));
        }

        // Ref elements are copied through their own copy() rather than by
        // reference
        if (Ref.class
                .isAssignableFrom(source.getClass().getComponentType())) {
            // Copies are built in a temporary Object[] first, so dest is only written by the final
            // arraycopy, which applies its own bounds and store-type checks to the whole range.
            Object[] o = new Object[length];
            for (int i = 0; i != length; ++i) {
                // Array.get reads the source at sourceIndex + i and throws
                // ArrayIndexOutOfBoundsException if that runs past the source's end.
                Array.set(o, i, ((Ref) Array.get(source,
                        sourceIndex + i)).copy());
            }

            System.arraycopy(o, 0, dest, destIndex, length);
        }
        else {
            // Plain element copy; System.arraycopy also accepts primitive arrays here, and
            // overlapping ranges within one array are copied as if through a temporary buffer.
            System.arraycopy(source, sourceIndex, dest, destIndex, length);
        }
    }

    /**
     * Returns the lowest index in an array where a specified value occurs,
     * within a range of elements.
     *
     * @param array the one-dimensional array to be searched
     * @param value the item to find
     * @param startIndex the index where the search should be started
     * @param count the number of elements that should be searched
     * @return the lowest index in {@code array} that is equal to
     * {@code value}, within the specified range
     */
    public static int indexOf(
            Object[] array,
            Object value,
            int startIndex,
            int count) {
        if (array == null) {
            throw new NullArgumentException("array");
        }

        // startIndex may equal array.length, but only with count 0, which gives an empty range and
        // a result of -1.
        if (startIndex < 0 || startIndex > array.length) {
            throw new ArgumentOutOfRangeException("startIndex");
        }

        // endIndex is exclusive: startIndex 2 with count 3 searches indices 2, 3 and 4.
        int endIndex = startIndex + count;
        if (count < 0 || endIndex > array.length) {
            throw new ArgumentOutOfRangeException("count");
        }

        // A null value is matched by identity, so equals is never called on null; otherwise
        // value.equals decides, given each element in turn.
        if (value == null) {
            for (; startIndex < endIndex; startIndex++) {
                if (array[startIndex] == null) {
                    return startIndex;
                }
            }
        }
        else {
            for (; startIndex < endIndex; startIndex++) {
                if (value.equals(array[startIndex])) {
                    return startIndex;
                }
            }
        }

        // Also returned for count 0, when neither loop runs.
        return -1;
    }

    /**
     * Throws an exception if a specified range is not valid for a specified
     * byte array.
     *
     * @param array the byte array
     * @param offset the offset into the array
     * @param length the length of the range
     */
    public static void validateRange(byte[] array, int offset, int length) {
        if (array == null) {
            throw new NullArgumentException("bytes");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException("length");
        }

        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset");
        }

        // Written as a subtraction so that offset + length cannot overflow; length and offset are
        // already known to be non-negative. With an array of length 10, offset 8 and length 3, 8 >
        // 7 throws.
        if (offset > array.length - length) {
            throw new ArgumentOutOfRangeException("offset + length");
        }
    }

    /**
     * Reverses the order of the elements in an entire array.
     *
     * @param array the array to reverse
     */
    
    public static void reverse(byte[] array) {
        // Delegates with the whole array as the range.
        ArrayUtils.reverse(array, 0, array.length);
    }

    /**
     * Reverses the order of a range of elements in a byte array.
     *
     * @param array the array to reverse
     * @param startIndex the starting index of the section that should be
     * reversed
     * @param length the number of elements to reverse
     */
    public static void reverse(byte[] array, int startIndex, int length) {
        if (array == null) {
            throw new NullArgumentException("array");
        }

        if (startIndex < 0 || length < 0) {
            throw new ArgumentOutOfRangeException(startIndex < 0 ? "index"
                    : "length");
        }

        // Subtraction keeps the check free of overflow: an array of length 5 with startIndex 2 and
        // length 4 gives 3 < 4 and throws.
        if (array.length - startIndex < length) {
            throw new ArgumentOutOfRangeException("length");
        }

        int i = startIndex;
        // j starts at the last index of the range, and the two indices move toward each other.
        // startIndex 1 with length 4 swaps (1,4) and then (2,3); an odd length leaves the middle
        // element alone, and length 0 makes j less than i, so nothing runs.
        int j = length + startIndex - 1;
        for (; i < j; i++, j--) {
            byte temp = array[i];
            array[i] = array[j];
            array[j] = temp;
        }
    }

    /**
     * Reverses the order of the elements in an entire array.
     *
     * @param array the array to reverse
     */
    public static void reverse(Object[] array) {
        // Delegates with the whole array as the range.
        ArrayUtils.reverse(array, 0, array.length);
    }

    /**
     * Reverses the order of a range of elements in an array.
     *
     * @param array the array to reverse
     * @param startIndex the starting index of the section that should be
     * reversed
     * @param length the number of elements to reverse
     */
    public static void reverse(Object[] array, int startIndex, int length) {
        if (array == null) {
            throw new NullArgumentException("array");
        }

        if (startIndex < 0 || length < 0) {
            throw new ArgumentOutOfRangeException(startIndex < 0 ? "index"
                    : "length");
        }

        if (array.length - startIndex < length) {
            throw new ArgumentOutOfRangeException("length");
        }

        int i = startIndex;
        // Same two-index inward swap as the byte overload: the range's first and last elements
        // trade places until the indices meet.
        int j = length + startIndex - 1;
        for (; i < j; i++, j--) {
            Object temp = array[i];
            array[i] = array[j];
            array[j] = temp;
        }
    }

    /**
     * Returns the last index in an array where a specified value occurs, within
     * a range of elements.
     *
     * @param array one-dimensional, zero-based array to be searched
     * @param value the object to locate in {@code array}
     * @param startIndex the starting index of the backward search
     * @param count the number of elements to search
     * @return the last index in {@code array} that is equal to
     * {@code value}, within the specified range
     */
    public static int lastIndexOf(
            Object[] array,
            Object value,
            int startIndex,
            int count) {
        if (array == null) {
            throw new NullArgumentException("array");
        }

        // An empty array returns -1 before the index checks, so any startIndex and count are
        // accepted for it.
        if (array.length == 0) {
            return -1;
        }

        // startIndex is the highest position searched and must be a valid index.
        if (startIndex < 0 || startIndex >= array.length) {
            throw new ArgumentOutOfRangeException("startIndex");
        }

        // count may not exceed startIndex + 1, so the window never reaches below index 0.
        if (count < 0 || count > startIndex + 1) {
            throw new ArgumentOutOfRangeException("count");
        }

        // startImmutable is the lowest index searched: startIndex 5 with count 3 checks 5, 4 and
        // 3. Count 0 makes it startIndex + 1, so the loop never runs and -1 is returned.
        int startImmutable = startIndex - count + 1;
        for (; startIndex >= startImmutable; startIndex--) {
            // ObjectHelper.objectEquals decides each match, and the first hit from the top end
            // wins.
            if (ObjectHelper.objectEquals(value,
                    array[startIndex])) {
                return startIndex;
            }
        }

        return -1;
    }

    /**
     * Returns the rank (the number of dimensions) of the specified array.
     *
     * @param array the array whose rank is to be determined
     * @return number of dimensions in {@code array}
     */
    public static int getRank(Object array) {
        // Counts nesting levels of the runtime class: an int[][] gives 2 and a non-array object
        // gives 0. A null argument throws NullPointerException from getClass.
        Class<?> arrayType = array.getClass();
        int rank = 0;
        while (arrayType.isArray()) {
            rank++;
            arrayType = arrayType.getComponentType();
        }

        return rank;
    }

    /**
     * Returns the length of the specified dimension of an array.
     *
     * @param array the array whose length is to be determined
     * @param dimension the zero-based dimension of {@code array} whose
     * length needs to be determined
     * @return the length of the specified dimension of {@code array}
     */
    public static int getLength(Object array, int dimension) {
        if (array == null) {
            throw new NullRefException("array is null");
        }
        // Upper bound 4 gives length 5; the -1 returned for a null enclosing element gives length
        // 0.
        return getUpperBound(array, dimension) + 1;
    }

    /**
     * Returns the highest valid index that can be used with a given dimension
     * of a specified array. Only the first element of each enclosing dimension
     * is inspected.
     *
     * @param array the array whose upper bound is to be determined
     * @param dimension the zero-based dimension of {@code array} whose upper
     * bound needs to be determined
     * @return the highest valid index that can be used with the specified
     * dimension of {@code array}, or -1 if an enclosing element is
     * {@code null}
     */
    public static int getUpperBound(Object array, int dimension) {
        if (array == null) {
            throw new NullRefException("array is null");
        }

        // Valid dimensions run from 0 to rank - 1, where the rank comes from the runtime class.
        if (dimension < 0 || ArrayUtils.getRank(array) - 1 < dimension) {
            throw new OutOfRangeException("invalid dimension");
        }

        Object currentDimension = array;
        for (int i = 0; i < dimension; i++) {
            // Only element 0 of each enclosing level is followed, so jagged arrays report the
            // first row's length. An empty enclosing level makes Array.get throw
            // ArrayIndexOutOfBoundsException. For new int[3][4] and dimension 1, row 0 has length
            // 4, so the result is 3.
            currentDimension = Array.get(currentDimension, 0);
            if (currentDimension == null) {
                return -1;
            }
        }

        return Array.getLength(currentDimension) - 1;
    }

    /**
     * Creates an array of the given element type. For {@link Ref} element
     * types every slot is filled with a new instance created through the
     * public no-argument constructor.
     *
     * @param elementType the type of the array elements
     * @param size the number of elements
     * @return the new array
     */
    public static <T> T[] newArray(Class<T> elementType, int size) {

        // Only Ref types are pre-filled; every other element type keeps the default null slots.
        boolean createRefType = Ref.class
                .isAssignableFrom(elementType);

        @SuppressWarnings("unchecked") T[] returnValue = (T[]) Array
                .newInstance(elementType, size);

        if (createRefType) {

            try {
                // getConstructor is called even when size is 0, so a Ref type without a public
                // no-argument constructor fails for an empty array too. That failure, or any
                // failure inside a constructor call, is rethrown wrapped in RuntimeException.
                Constructor<T> con = elementType.getConstructor();

                for (int i = 0; i < returnValue.length; i++) {
                    returnValue[i] = con.newInstance();
                }
            }
            catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        return returnValue;
    }

    /**
     * A null array and an empty array both count as all-null. For primitive arrays Array.get
     * returns boxed values that are never null, so any non-empty primitive array gives false.
     */
    private static boolean isAllNull(Object array) {
        if (array != null) {
            for (int i = 0; i < Array.getLength(array); ++i) {
                if (Array.get(array, i) != null) {
                    return false;
                }
            }
        }

        return true;
    }

}
