/*
 * Fixed 4-byte record with type code 48 that holds one int. decode stores the int found at the
 * given offset, and encode writes the same int back and advances by exactly byteSize. Unlike the
 * other int-only records it does not override applyTo, so it adds no canvas action of its own.
 */
package codec.primitive;

import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.drawing.records.BaseRecord;

import java.io.IOException;

/**
 * A record holding a single 32-bit integer.
 */
public final class IntCodec extends BaseRecord {

  /**
   * The decoded integer value.
   */
  private int intValue;

  /**
   * Writes the integer into the target byte buffer.
   *
   * @param b the target byte buffer
   * @param offset the position in the buffer where writing begins
   * @return the offset after the 4 written bytes
   */
  @Override
  public final int write(byte[] b, int offset) {
    ByteCodec.writeInt(b, offset, this.intValue);
    // For example an offset of 10 returns 14, which keeps encode consistent with byteSize.
    return offset + 4;
  }

  /**
   * Reads the integer from the byte buffer at the given offset.
   * @param b the source byte array
   * @param offset the position in the array where reading begins
   * @param limit the number of bytes available
   * @throws MappingException if the record cannot be read
   * @throws IOException if reading fails
   */
  @Override
  public final void load(byte[] b, int offset, int limit) throws MappingException, IOException {
    this.intValue = ByteCodec.readInt(b, offset);
  }

  /**
   * Returns the fixed byte size of the int payload (4 bytes).
   * @return the constant value 4
   */
  @Override
  public final int getDataSize() {
    return 4;
  }

  /**
   * Returns the type identifier of this record.
   *
   * @return the type code value as an integer.
   */
  @Override
  public final int getType() {
    // The value 48 keeps this record apart from the other single-int records, which use 37 and 40.
    return 48;
  }
}
