/*
 * Base for records whose whole payload is one four-byte colour. read fills the color field that
 * subclasses apply, and write stores it back and returns the offset just past it.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Color;
import java.io.IOException;

abstract class AbstractColorRecord extends DrawingRecord
{
    Color color;

    @Override
    protected final int getDataSize() {
        return 4;
    }

    @Override
    public final void read(final byte[] array, final int n, final int n2) throws StorageException, IOException {
        this.color = RecordIO.readColor(array, n);
    }

    @Override
    public final int write(final byte[] array, int n) {
        RecordIO.writeColor(array, n, this.color);
        n += 4;
        return n;
    }
}
