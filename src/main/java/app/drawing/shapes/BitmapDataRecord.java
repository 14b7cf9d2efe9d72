/*
 * Record of type 1574 holding a stride and a byte payload. It is stored as two 2-byte fields
 * followed by the bytes, padded to an even size.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class BitmapDataRecord extends MetaRecord
{
  short stride;
  byte[] pixelData;

  @Override
  public final void read(byte[] data, int offset, int available)
    throws StorageException
  {
    stride = RecordIO.readShort(data, offset);
    offset += 2;
    // The count is read unsigned, so payloads of up to 65535 bytes are accepted.
    int i = RecordIO.readUnsignedShort(data, offset);
    offset += 2;

    pixelData = new byte[i];
    for (int j = 0; j < pixelData.length; j++)
      pixelData[j] = data[(offset++)];
  }

  @Override
  public final short getTypeCode()
  {
    return 1574;
  }

  @Override
  protected final int getDataSize() {
    // For example, 5 payload bytes give 4 + 5 = 9, which is rounded up to 10.
    int i = 4 + pixelData.length;
    // pad to an even size
    i += (i & 0x1);
    return i;
  }

  @Override
  protected final Object clone() {
    BitmapDataRecord copy = new BitmapDataRecord();
    copy.stride = stride;
    // The copy shares the same pixel array, so a change made through one is seen by the other.
    copy.pixelData = pixelData;
    return copy;
  }

  @Override
  public final int write(byte[] data, int offset) {
    RecordIO.writeShort(data, offset, stride);
    offset += 2;
    RecordIO.writeShort(data, offset, (short)pixelData.length);
    offset += 2;
    System.arraycopy(pixelData, 0, data, offset, pixelData.length);
    offset += pixelData.length;
    // Pads the absolute offset to even. For example, writing 5 bytes at offset 0 ends at 9 and
    // returns 10.
    return offset + (offset & 0x1);
  }
}
