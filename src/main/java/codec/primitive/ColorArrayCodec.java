/*
 * Variable-length record with type code 50, laid out as two ints, a color count and then that many
 * 4-byte colors. encode and decode walk this layout in the same order, and byteSize gives its
 * total length.
 */
package codec.primitive;

import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.drawing.records.BaseRecord;

import java.awt.Color;
import java.io.IOException;

/**
 * A record holding two integers and an array of {@link Color} values.
 *
 * <p>Uses a leading {@code 4-byte count} to drive decode without an external
 * length hint. Each entry is encoded in 4 bytes.
 */
public final class ColorArrayCodec extends BaseRecord {

  private int objectIndex;
  private int startIndex;
  private Color[] colors;

  @Override
  public final int write(byte[] b, int offset) {
    ByteCodec.writeInt(b, offset, objectIndex);
    offset += 4;
    ByteCodec.writeInt(b, offset, startIndex);
    offset += 4;
    ByteCodec.writeInt(b, offset, this.colors.length);
    offset += 4;
    // The loop body is empty: the update clause writes one color and then advances offset by 4.
    for (int i = 0;
        i < this.colors.length;
        ByteCodec.writeColor(b,  offset, this.colors[i]), offset += 4, i++) {}

    return offset;
  }

  @Override
  public final void load(byte[] b, int offset, int limit) throws MappingException, IOException {
    objectIndex = ByteCodec.readInt(b, offset);
    offset += 4;
    startIndex = ByteCodec.readInt(b, offset);
    offset += 4;
    int length = ByteCodec.readInt(b, offset);
    offset += 4;
    // The count must fit in the bytes left after the 12-byte header. For example a 40-byte array
    // at offset 12 allows at most 7 colors, and the check runs before allocation, so a corrupt
    // count never allocates an oversized array.
    if (length < 0 || length > (b.length - offset) / 4) {
      throw new IOException("Invalid color count: " + length);
    }
    this.colors = new Color[length];
    for (int i = 0; i < length; i += 1) {
      this.colors[i] = ByteCodec.readColor(b, offset);
      offset += 4;

    }
  }

  @Override
  public final int getDataSize() {
    // The result is 12 header bytes plus 4 per color, with a null array counted as empty, so 3
    // colors give 24.
    return 12 +
        ((((this.colors != null) ? this.colors.length : 0) << 2));
  }

  @Override
  public final int getType() {
    return 50;
  }
}
