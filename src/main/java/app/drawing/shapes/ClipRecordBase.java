/*
 * Base for records whose data is one RectRegion and nothing else: read lets the region read itself,
 * write puts it back, and the data size is the region's size.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

abstract class ClipRecordBase extends DrawingRecord {
    RectRegion region;

    @Override
    public void read(byte[] buffer, int offset, int length) throws StorageException {
        region = new RectRegion();
        region.read(buffer, offset);
    }

    @Override
    protected final int getDataSize() {
        return region.getSize();
    }

    @Override
    public final int write(byte[] buffer, int position) {
        return region.write(buffer, position);
    }
}
