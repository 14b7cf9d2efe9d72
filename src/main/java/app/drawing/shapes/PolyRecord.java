/*
 * Base for text records holding a rectangle, a flags word, two floats and an array of string
 * tokens; applying it hands the tokens to the renderer's text drawing. read and write use the same
 * layout: a 16-byte rectangle, 4-byte flags, two little-endian floats and a 4-byte count, 32 bytes
 * in all, followed by the tokens. Subclasses choose through usesExtendedCoords how each token is
 * encoded.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Rectangle;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

abstract class PolyRecord extends DrawingRecord {
  private Rectangle offsetX;
  private int flags;
  private float bounds;
  private float offsetY;
  private CharStringToken[] tokens;

  @Override
  public final void applyTo(Renderer r, EmfMetafile pos, int colors) throws StorageException {
    r.drawTextRuns(this.tokens, this.flags, this.bounds, this.offsetY);
    super.applyTo(r, pos, colors);
  }

  @Override
  protected final int getDataSize() {
    // Each token is given the bytes already counted, since its size can depend on where it falls;
    // the 32 added afterwards covers the fixed fields.
    int size = 0;
    if (this.tokens != null) {
      for(int idx = 0; idx < this.tokens.length; ++idx) {
        size += this.tokens[idx].getSize(this.usesExtendedCoords(), size);
      }
    }

    final int total = size + 32;
    return total;
  }

  @Override
  public final void read(byte[] bytes, int pos, int top) throws StorageException, IOException {
    this.offsetX = RecordIO.readRect(bytes, pos);
    pos += 16;
    this.flags = RecordIO.readInt(bytes, pos);
    pos += 4;
    ByteBuffer buffer = ByteBuffer.wrap(bytes, pos, 8);
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    this.bounds = buffer.getFloat();
    this.offsetY = buffer.getFloat();
    pos += 8;
    int recCnt = RecordIO.readInt(bytes, pos);
    pos += 4;
    // A negative count, or one larger than the bytes left, is rejected before the token array is
    // allocated.
    if (recCnt < 0 || recCnt > bytes.length - pos) {
      throw new StorageException("Invalid string count in text record.");
    }

    this.tokens = new CharStringToken[recCnt];

    for(int count = 0; count < recCnt; ++count) {
      this.tokens[count] = new CharStringToken();
      pos += this.tokens[count].read(bytes, pos, -8, this.usesExtendedCoords());
    }

  }

  @Override
  public final int write(byte[] bytes, int pos) {
    // recordStart sits 8 bytes before the data, so each token receives its offset measured from
    // the start of the record.
    int recordStart = pos - 8;
    RecordIO.writeRect(bytes, pos, this.offsetX);
    pos += 16;
    RecordIO.writeInt(bytes, pos, this.flags);
    pos += 4;
    ByteBuffer buffer = ByteBuffer.wrap(bytes, pos, 8);
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    buffer.putFloat(this.bounds);
    buffer.putFloat(this.offsetY);
    pos += 8;
    RecordIO.writeInt(bytes, pos, this.tokens.length);
    pos += 4;

    for(int idx = 0; idx < this.tokens.length; ++idx) {
      pos = this.tokens[idx].write(bytes, pos, pos - recordStart, this.usesExtendedCoords());
    }

    return pos;
  }

  protected abstract boolean usesExtendedCoords();
}
