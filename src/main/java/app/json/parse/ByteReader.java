/*
 * Wraps a byte array with a single read cursor: readByte and readChar consume one byte, while
 * peekUnsignedByte and readChars look ahead without moving it. Every access calls ensureReadable
 * first, so any read or peek at the end of the data throws IndexOutOfRangeException; callers test
 * hasRemaining before reading.
 */
package app.json.parse;

import psd.error.IndexOutOfRangeException;
import app.array2.Convert;
import app.array2.StringUtils2;

/**
 * This type represents an interface for reading and peeking bytes in a sequence.
 */
public class ByteReader {
  /**
   * The position in the data set.
   */
  private long position = 0;

  /**
   * The data itself.
   */
  private byte[] data;

  /**
   * Initializes a new instance that will read data from the specified {@link #data} and will set the reader position to 0.
   */
  public ByteReader(byte[] buffer) {
    data = buffer;
    position = 0;
  }

  /**
   * Checks whether the data referred to by this instance is readable. This basically asserts that the reading position is in the bounds.
   * @throws IndexOutOfRangeException The reading position is out of the mentioned bounds.
   */
  private void ensureReadable() {
    // The cursor only advances after this check passes, so it stays within 0..data.length;
    // position equal to data.length means exhausted, and an empty array fails every read.
    if (position < 0 || (position >= data.length))throw new IndexOutOfRangeException("Can not peek data. Out of bounds");
  }

  /**
   * Checks whether there is data, that can be read.
   * @return Whether any bytes remain.
   **/
  public boolean hasRemaining() {
    return remaining() > 0;
  }

  /**
   * Gets the remaining bytes in the origin data.
   * @return The count of bytes not passed yet.
   */
  public long remaining() {
    return data.length - position;
  }

  /**
   * Takes a defined amount of bytes from the reading position as characters without moving the reading position.
   * @param count The amount of bytes to take.
   * @return The bytes as characters.
   * @throws IndexOutOfRangeException The reading position is out of bounds, or fewer than {@code count} bytes remain.
   */
  public char[] readChars(int count) {
    ensureReadable();

    // ensureReadable runs first, so even readChars(0) throws once the data is exhausted; a count
    // that fits returns the bytes at the cursor without consuming them.
    if (count > remaining()) throw new IndexOutOfRangeException(StringUtils2.formatInvariant("Can not take {0} bytes from source", count));

    char[] tmp = new char[count];
    int destIndex = 0;
    for (int i = (int) position, max = (int) (position + count); i < max; ++i) {
      // As in peekUnsignedByte, a 255 mask maps the byte into 0..255 before the cast to char.
      tmp[destIndex] = (char) (data[i] & 255);
      ++destIndex;
    }

    return tmp;
  }

  /**
   * Reads a byte from the buffer and moves the reading position.
   * @return Read byte.
   * @throws IndexOutOfRangeException The reading position is out of reading bounds of the buffer.
   */
  public byte readByte() {
    ensureReadable();
    // Post-increment returns the byte at the old position, then advances by one.
    return data[(int) (position++)];
  }

  /**
   * Peeks a byte from the buffer without moving the reading position.
   * @return The byte being peeked from the array.
   */
  public int peekUnsignedByte() {
    ensureReadable();

    // Masking with 255 maps the signed byte into 0..255, e.g. -1 becomes 255.
    return (int) data[(int) (position)] & 255;
  }

  /**
   * Reads a character pointed by current reading position moving the reading position by 1.
   * @return Character at the requested position.
   * @throws IndexOutOfRangeException The reading has exceeded the array bounds or requested the entity to read from
   * beyond the array bounds.
   */
  public char readChar() {
    ensureReadable();

    return Convert.toCharFromByte(data[(int) (position++)]);
  }
}
