/*
 * Base for records with an 8-byte header: subclasses supply the type, read, write and data size.
 * By default applying a record or remapping its indices does nothing.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.io.IOException;

public abstract class DrawingRecord {
    void applyTo(Renderer r, EmfMetafile pos, int level) throws StorageException {
    }

    public abstract int getType();

    public abstract void read(
            byte[] bytes,
            int pos,
            int len) throws StorageException, IOException;

    protected abstract int getDataSize();

    public final int getSize() {
        return getDataSize() + 8;
    }

    public abstract int write(byte[] bytes, int pos);

    // maps an index through the table, leaving out-of-range indices unchanged
    static int lookupIndex(int[] m, int i) {
        // With a 3-entry table, index 1 becomes m[1], while index 5 and index -1 pass through
        // unchanged.
        return i >= 0 && i < m.length ? m[i] : i;
    }

    public void remapIndices(int[] m) {
    }

}
