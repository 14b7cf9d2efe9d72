/*
 * Creates a pen from handle, width, style and color, and stores it in the renderer's object table
 * under handle. The record does not select the pen. Its 20 data bytes are four ints plus a 4-byte
 * color.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Color;

final class CreatePenRecord extends ItemBase {
    int handle, style;
    int width;
    private Color color;

    public final void applyTo(Renderer r, EmfMetafile pos, int level) throws StorageException {
        PenBuilder select = new PenBuilder(width, style, color);
        // Any object already stored under the same handle is replaced or kept according to
        // putObject, which is not part of this class.
        r.putObject(handle, select);
        super.applyTo(r, pos, level);
    }

    public final int getType() {
        return 0x26;
    }

    protected final int getDataSize() {
        return 20;
    }

    public final void read(byte[] bytes, int pos, int len) throws StorageException {
        handle = RecordIO.readInt(bytes, pos);
        pos += 4;
        width = RecordIO.readInt(bytes, pos);
        pos += 4;
        style = RecordIO.readInt(bytes, pos);
        pos += 4;
        // skipped; written back as 0
        pos += 4;
        color = RecordIO.readColor(bytes, pos);
    }

    public final int write(byte[] bytes, int pos) {
        RecordIO.writeInt(bytes, pos, handle);
        pos += 4;
        RecordIO.writeInt(bytes, pos, width);
        pos += 4;
        RecordIO.writeInt(bytes, pos, style);
        pos += 4;
        RecordIO.writeInt(bytes, pos, 0);
        pos += 4;
        RecordIO.writeColor(bytes, pos, color);
        return pos + 4;
    }

    public final void remapIndices(int[] m) {
        // Handles outside the remap table are left unchanged by lookupIndex.
        handle = lookupIndex(m, handle);
    }
}
