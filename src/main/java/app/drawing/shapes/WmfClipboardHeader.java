/*
 * Validates an eight-byte header at the start of the array and stores three two-byte values in the
 * inherited offset, total and count. offset must lie in 1 to 8, and total and count must both be
 * positive. Any failure throws StorageException; on success 8 is returned as the bytes consumed.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class WmfClipboardHeader extends SizedRecordBase
{
    @Override
    final int parse(final byte[] array, final int n) throws StorageException {
        offset = RecordIO.getColor(array, 0);
        if (offset > 0 && offset <= 8) {
            total = RecordIO.getColor(array, 2);
            if (total > 0) {
                count = RecordIO.getColor(array, 4);
                if (count <= 0) {
                    throw new StorageException("Error reading WMFClipboard16Metaheader.");
                }
            }
            else {
                throw new StorageException("Error reading WMFClipboard16Metaheader.");
            }
        }
        else {
            throw new StorageException("Error reading WMFClipboard16Metaheader.");
        }
        return 8;
    }
}
