/*
 * Binary search over array[index .. index+length-1], assumed sorted ascending. It returns the
 * match position, or a negative insertion marker.
 */
package canvas.model;

public final class IntSearch {

  public static int binarySearch(int[] array, int index, int length, int value) {
    int lo = index;
    int hi = index + length - 1;
    while (lo <= hi) {
      // The addition binds tighter than >>, so this is (lo + hi) >> 1.
      int i = lo + hi >> 1;
      int el = array[i];
      if (el == value) {
        return i;
      } else if (el < value) {
        lo = i + 1;
      } else {
        hi = i - 1;
      }
    }
    // Searching 5 in {1,3,7} ends with lo = 2 and returns ~2 = -3; the caller recovers the
    // insertion point with ~result.
    return ~lo;
  }
}
