/*
 * Creates a brush from a handle and a 12-byte LogBrush, and stores it in the renderer's object
 * table under the handle. The record does not select the brush.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class CreateBrushRecord extends ItemBase {
    int handle;
    LogBrush brush;

    public final void applyTo(Renderer r, EmfMetafile pos, int level) throws StorageException {
        r.putObject(handle, brush.createBrush());
        super.applyTo(r, pos, level);
    }

    public final int getType() {
        return 39;
    }

    protected final int getDataSize() {
        return 4 + LogBrush.recordSize();
    }

    public final void read(byte[] bytes, int pos, int len) throws StorageException {
        handle = RecordIO.readInt(bytes, pos);
        brush = new LogBrush();
        brush.readFrom(bytes, pos + 4);
    }

    public final int write(byte[] bytes, int pos) {
        RecordIO.writeInt(bytes, pos, handle);
        return brush.writeTo(bytes, pos + 4);
    }

    public final void remapIndices(int[] m) {
        handle = lookupIndex(m, handle);
    }
}
