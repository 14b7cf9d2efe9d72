/*
 * Range helpers over arrays under the names the collections and codecs call: clearing, searching
 * forwards and backwards and reversing a start-and-count range, plus argument checks on byte
 * arrays. The work is done by app.arrays.ArrayUtils; ranges are a start index and a count, except
 * lastIndexOfRange, whose start is the last index searched and whose count runs backwards from it.
 */
package app.array2;

import app.collections2.ResizableList;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;

public final class ArrayUtils {
  private ArrayUtils() {
  }

  public static void clearRange(Object[] array, int startIndex, int count) {
    app.arrays.ArrayUtils.clear(array, startIndex, count);
  }

  public static void clear(byte[] array, int startIndex, int count) {
    app.arrays.ArrayUtils.clear(array, startIndex, count);
  }

  public static void clearArray(byte[] array, int startIndex, int count) {
    app.arrays.ArrayUtils.clear(array, startIndex, count);
  }

  public static int indexOf(Object[] array, Object value, int startIndex, int count) {
    return app.arrays.ArrayUtils.indexOf(array, value, startIndex, count);
  }

  public static int indexOfRange(Object[] array, Object value, int startIndex, int count) {
    return app.arrays.ArrayUtils.indexOf(array, value, startIndex, count);
  }

  public static int indexOfRange(Object[] array, int startIndex, int count, Object value) {
    return app.arrays.ArrayUtils.indexOf(array, value, startIndex, count);
  }

  public static int lastIndexOfRange(Object[] array, Object value, int startIndex, int count) {
    return app.arrays.ArrayUtils.lastIndexOf(array, value, startIndex, count);
  }

  public static void reverseRange(Object[] array, int startIndex, int count) {
    app.arrays.ArrayUtils.reverse(array, startIndex, count);
  }

  public static int lengthOf(Object array, int dimension) {
    return app.arrays.ArrayUtils.getLength(array, dimension);
  }

  /** The elements of the array, in order, as a list. */
  public static <T> ResizableList<T> asGenericList(T... array) {
    if (array == null)
      throw new ArgumentNullException("array");
    return new ResizableList<T>(array);
  }

  /** Checks that an array to be filled in place is given. */
  public static void processArray(Object[] array) {
    if (array == null)
      throw new ArgumentNullException("array");
  }

  public static void validate(byte[] array) {
    if (array == null)
      throw new ArgumentNullException("array");
  }

  public static void checkRange(byte[] array, int offset, int length) {
    app.arrays.ArrayUtils.validateRange(array, offset, length);
  }

  public static void checkNotEmpty(byte[] array) {
    validate(array);
    if (array.length == 0)
      throw new ArgumentException("The array is empty.");
  }
}
