/*
 * Reads, draws and writes a text record whose data is a 16-bit byte count, then the string bytes
 * padded to an even length, then two 16-bit coordinates stored y before x.
 */
package app.drawing.shapes;

import app.colormap.ByteCodec;
import app.errors2.StorageException;
import app.lib.core.internal.failures.AppFailure;
import java.awt.Point;

final class TextOutRecord extends MetaRecord {
  BaseRecord textData;

  @Override
  public final void read(byte[] bytes, int ofs, int lParamLen) throws StorageException {
    int length = RecordIO.readWord(bytes, ofs);
    ofs += 2;
    this.textData = new PointRecordParser();
    this.textData.bytes = BaseRecord.copyBytes(bytes, ofs, length);
    // the string bytes are padded to an even count
    ofs += (length + 1) / 2 << 1;
    // Because y comes first in the data, x is read from the short at ofs + 2 and y from the short
    // at ofs.
    this.textData.point = new Point(RecordIO.readShort(bytes, ofs + 2), RecordIO.readShort(bytes, ofs));
  }

  @Override
  public final void draw(Renderer r, DrawOptions dOpts, int mapMode) throws StorageException {
    r.drawText(this.textData, 2, 0.0F, 0.0F);
    super.draw(r, dOpts, mapMode);
  }

  @Override
  public final short getTypeCode() {
    return 1313;
  }

  @Override
  protected final int getDataSize() {
    // Example: 5 string bytes round up to 6; adding 2 for the count and 4 for the point gives 12.
    return ((this.textData.bytes.length + 1) / 2 << 1) + 6;
  }

  @Override
  protected final Object clone() {
    TextOutRecord newInst;
    try {
      newInst = (TextOutRecord)this.getClass().newInstance();
    } catch (Exception e) {
      throw new AppFailure(e.getMessage());
    }

    newInst.textData = this.textData;
    return newInst;
  }

  @Override
  public final int write(byte[] bytes, int ofs) {
    RecordIO.writeShort(bytes, ofs, (short)this.textData.bytes.length);
    ofs += 2;
    byte[] textBytes = this.textData.bytes;
    System.arraycopy(textBytes, 0, bytes, ofs, textBytes.length);
    ofs += this.textData.bytes.length;
    // Skips one byte when the string ends on an odd offset, keeping the even padding that read
    // assumes.
    if ((ofs & 1) != 0) {
      ofs++;
    }

    ByteCodec.writePointYX(bytes, ofs, this.textData.point);
    return ofs + 4;
  }
}
