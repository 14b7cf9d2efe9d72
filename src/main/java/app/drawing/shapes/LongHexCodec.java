/*
 * Marks the renderer's path as no longer open, then hands the record to base handling; type code
 * 60.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class LongHexCodec extends EmfPlusEmptyRecord {
    @Override
    public final void applyTo(Renderer renderer, EmfMetafile parent, int level) throws StorageException {
        renderer.pathOpen = false;
        super.applyTo(renderer, parent, level);
    }

    @Override
    public final int getType() {
        return 60;
    }
}
