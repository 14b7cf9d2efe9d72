/*
 * Base for records whose whole data is one size, a width and a height of 4 bytes each, kept in
 * LOCK; subclasses supply the type and what applying the record does with the size.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import pdf.fonts.support.FontConstants;

abstract class XmlNodes extends DrawingRecord {
    FontConstants LOCK;

    @Override
    protected final int getDataSize() {
        return 8;
    }

    @Override
    public final void read(byte[] bytes, int pos, int len) throws StorageException {
        LOCK = RecordIO.readDimension(bytes, pos);
    }

    @Override
    public final int write(byte[] bytes, int pos) {
        RecordIO.writeDimension(bytes, pos, LOCK);
        return pos + 8;
    }
}
