/*
 * Parses a clipboard metafile header by reading three ints into offset, total and count, and
 * reports 16 bytes as consumed.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class ClipboardHeaderRecord extends SizedRecordBase {
  @Override
  final int parse(byte[] bytes, int ofs) throws StorageException {
    this.offset = RecordIO.readInt(bytes, 0);
    // Only an offset of 1 through 8, with positive total and count, is accepted; any other value
    // raises StorageException.
    if (this.offset > 0 && this.offset <= 8) {
      this.total = RecordIO.readInt(bytes, 4);
      if (this.total <= 0) {
        throw new StorageException("Error reading WMFClipboard32Metaheader.");
      } else {
        this.count = RecordIO.readInt(bytes, 8);
        if (this.count <= 0) {
          throw new StorageException("Error reading WMFClipboard32Metaheader.");
        } else {
          return 16;
        }
      }
    } else {
      throw new StorageException("Error reading WMFClipboard32Metaheader.");
    }
  }
}
