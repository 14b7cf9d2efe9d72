/*
 * Splits one raw byte array into a decoded text prefix and a byte payload, using an offset and a
 * length that must be set beforehand.
 */
package app.node;

import app.encoding.TextCodec;

/** Buffer node. */
public final class BufferNode2 extends ValueNode2 {
  private int length;
  private String text;
  private int offset;
  private int flag;
  private byte[] payload;

  private byte[] raw;

  public BufferNode2(TableDirectory parent) {
    super(parent);
  }

  /** Getter for offset. */
  public final int getOffset() {
    return offset;
  }

  /** Setter for offset. */
  public final void setOffset(int value) {
    offset = value;
  }

  /** Getter for text. */
  public final String getText() {
    return text;
  }

  /** Setter for length. */
  public final void setLength(int value) {
    length = value;
  }

  /**
   * Stores raw data, decodes its first offset bytes as text and copies the
   * length bytes after them into payload.
   */
  public final void setRaw(byte[] value) {

    raw = value;
    // Both steps read offset and length, so set them before calling setRaw. With offset 4, length
    // 3 and a 10-byte array, bytes 0 to 3 become the text and bytes 4 to 6 the payload.
    text = TextCodec.getInstance().decode(raw, 0, offset);

    // A negative length throws NegativeArraySizeException, and an offset plus length that runs
    // past the array's end makes arraycopy throw IndexOutOfBoundsException.
    payload = new byte[length];
    System.arraycopy(raw, offset, payload, 0, length);
  }

  /** Getter for length. */
  public final int getLength() {
    return length;
  }

  /** Getter for payload. */
  public final byte[] getPayload() {

    return this.payload;
  }

  /** Setter for flag. */
  public final void setFlag(int value) {
    flag = value;
  }

  /** Getter for flag. */
  public final int getFlag() {
    return flag;
  }
}
