/*
 * Fixed 8-byte record with type code 51 that stores x and then y as consecutive 4-byte ints.
 * decode reads x at offset and y at offset + 4.
 */
package codec.primitive;

import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.drawing.records.BaseRecord;

import java.io.IOException;

/**
 * A primitive pair of 32-bit integers.
 *
 * <p>Stores two 32-bit integers ( {@code x} then {@code y} ) as
 * raw fields within a record.
 */
public final class IntPairCodec extends BaseRecord {

  private int x;
  private int y;

  @Override
  public final int write(byte[] b, int offset) {
    ByteCodec.writeInt(b, offset, this.x);
    offset += 4;
    ByteCodec.writeInt(b, offset, this.y);
    // offset has already moved past x, so adding 4 returns the start plus 8, which matches
    // byteSize.
    return 4 + offset;
  }

  @Override
  public final void load(byte[] b, int offset, int limit) throws MappingException, IOException {
    this.x = ByteCodec.readInt(b, offset);
    this.y = ByteCodec.readInt(b, offset + 4);
  }

  @Override
  public final int getDataSize() {
    // Two 4-byte ints make 8 bytes.
    return 4 << 1;
  }

  /**
   * Retrieves the type code identifier for this record.
   *
   * @return
   *     the constant {@code 51}.
   */
  @Override
  public final int getType() {
    return 51;
  }
}
