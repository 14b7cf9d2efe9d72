/*
 * Packs bits into a caller-supplied byte array, highest bit first. mask walks from 128 down to 1.
 * accumulate sets the bit under mask in value. advance moves to the next bit, and after bit 1 it
 * stores the byte and starts the next index.
 */
package canvas.model;

public class BitWriter {

  private int value;
  private int mask;
  private int byteIndex;
  private byte[] buffer;

  public BitWriter(byte[] buffer) {
    this.buffer = buffer;
    reset();
  }

  private void reset() {
    mask = 128;
    value = 0;
  }

  private void flushByte() {
    buffer[byteIndex] = (byte) value;
  }

  public void advance() {
    if (mask == 1) {
      flushByte();
      seek(byteIndex + 1);
    } else {
      mask = mask >> 1;
    }
  }

  public void accumulate() {
    // The & 255 turns (byte)128, which is -128, back into 128. Adding the mask sets its bit only
    // if accumulate runs once per position.
    value = (value + ((byte) mask & 255));
  }

  /**
   * Pending bits are written at the old index before byteIndex moves.
   */
  public void seek(int pos) {
    flush();
    reset();
    byteIndex = pos;
  }

  /**
   * A byte is written only once at least one advance has moved mask off 128, and only while
   * byteIndex is inside the buffer.
   */
  public void flush() {
    if (mask != 128 && byteIndex < buffer.length) {
      flushByte();
    }
  }
}
