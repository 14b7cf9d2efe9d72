/*
 * Growable list of ints over an array that starts with 16 slots and doubles when full. add returns
 * the slot it filled. get checks the index against the logical size, not the array length.
 * toString joins the entries with single spaces.
 */
package canvas.model;

import app.encoding.TextBuilder;
import psd.error.ArgumentOutOfRangeException;

public class IntList {

  private int size;
  private int[] data;

  public IntList() {
    data = new int[16];
  }

  /**
   * Doubles the array, or jumps straight to min if doubling falls short. For example, length 16
   * with min 17 grows to 32, and a zero-length array grows to 16.
   */
  private void ensureCapacity(int min) {
    if (data.length < min) {
      int num = (data.length == 0 ? 16 : data.length << 1);
      resize(num >= min ? num : min);
    }
  }

  public int getSize() {
    return size;
  }

  /**
   * An equal length does nothing, and a length below the stored count throws. A request of zero
   * with nothing stored resets to a fresh 16-slot array, not an empty one. Only the first size
   * entries are copied across.
   */
  public void resize(int newSize) {
    if (newSize != data.length) {
      if (newSize < size) {
        throw new ArgumentOutOfRangeException("value");
      }
      if (newSize > 0) {
        int[] numArr = new int[newSize];
        if (size > 0) {
          System.arraycopy(data, 0, numArr, 0, size);
        }
        data = numArr;
        return;
      }
      data = new int[16];
    }
  }

  /**
   * Growth is requested only when every slot is used. The return value is the index just written,
   * so the first add returns 0.
   */
  public int add(int value) {
    int num = size;
    if (num == data.length) {
      num = num + 1;
      ensureCapacity(num);
    }
    data[size] = value;
    num = size;
    size = num + 1;
    return num;
  }

  public int get(int index) {
    if (index < 0 || index >= size) {
      throw new ArgumentOutOfRangeException("index");
    }
    return data[index];
  }

  @Override
  public String toString() {
    TextBuilder sb = new TextBuilder();
    for (int i = 0, max = size; i < max; i++) {
      sb.appendInt(get(i));
      // The separator goes only between entries, so there is no trailing space, and an empty list
      // appends nothing.
      if (i < max - 1) sb.append(" ");
    }
    return sb.toString();
  }
}
