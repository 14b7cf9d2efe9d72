/*
 * Holds the raw bytes of a GDI comment record, plus a nested record parsed from them when the
 * comment carries the signature checked in read. applyTo replays the nested record before the
 * inherited step. write emits the same 4-byte length plus payload layout that getRecordSize
 * counts.
 */
package app.drawing.shapes;

import java.io.IOException;
import app.errors2.StorageException;

final class GdiCommentRecord extends DrawingRecord
{
  byte[] commentData;
  private StateRecordBase  nested;

  @Override
  final void applyTo(Renderer renderer, EmfMetafile position, int cookie)
    throws StorageException
  {
    if (nested != null)
      nested.applyTo(renderer, position, cookie);
    super.applyTo(renderer, position, cookie);
  }

  @Override
  public final int getType() {
    return 70;
  }

  @Override
  protected final int getDataSize() {
    return 4 + commentData.length;
  }

  @Override
  public final void read(byte[] data, int offset, int available) throws StorageException, IOException {
    int length = RecordIO.readInt(data, offset);
    int start = offset + 4;
    // The declared length must fit in the bytes left after the length field; otherwise the record
    // is rejected.
    if (length > available - 4) {
      throw new IOException("Error reading GDI Comment record");
    }
    commentData = new byte[length];

    System.arraycopy(data, start, commentData, 0, commentData.length);

    // Payloads under 8 bytes cannot hold both a signature and a type, so they stay raw.
    if (commentData.length < 8) {
      return;
    }

    // "EMF+" signature
    if (RecordIO.readInt(data, start) == 726027589)
    {
      int remaining = length - 4;
      start += 4;
      int recordType = RecordIO.readShort(data, start);

      Object record = null;
      switch (recordType)
      {
      // Only this type code yields a nested record; any other type leaves nested null.
      case 16393:
        record = new EmfPlusClearRecord();
      }

      if (record != null)
        ((StateRecordBase)record).read(data, start, remaining);
      nested = ((StateRecordBase)record);
    }
  }

  @Override
  public final int write(byte[] data, int offset) {
    RecordIO.writeInt(data, offset, commentData.length);
    offset += 4;
    System.arraycopy(commentData, 0, data, offset, commentData.length);
    offset += commentData.length;
    return offset;
  }
}
