/*
 * The 8-byte clipboard header in front of a WMF: mapping mode, width and height as 16-bit values,
 * then a handle that is skipped. parse checks them as ClipboardHeaderRecord checks its 32-bit
 * form and returns the 8 bytes it takes.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class CompactRecord extends SizedRecordBase {
  @Override
  final int parse(byte[] bytes, int ofs) throws StorageException {
    this.offset = RecordIO.readShort(bytes, ofs);
    this.total = RecordIO.readShort(bytes, ofs + 2);
    this.count = RecordIO.readShort(bytes, ofs + 4);
    if (this.offset <= 0 || this.offset > 8 || this.total <= 0 || this.count <= 0)
      throw new StorageException("Error reading WMFClipboard16Metaheader.");
    return 8;
  }
}
