/*
 * Tells the renderer to select the object whose index is held in the short value.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class SelectObjectRecord2 extends ShortValueRecord {
    public final void draw(Renderer r, DrawOptions options, int level) throws StorageException {
        r.setBkMode(value);
        super.draw(r, options, level);
    }

    public final short getTypeCode() {
        return 0x0102;
    }
}
