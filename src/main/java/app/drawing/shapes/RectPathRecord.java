/*
 * Fills the bounds rectangle and then strokes it, so the outline lies over the fill, before base
 * handling; type code 43.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class RectPathRecord extends RectBoundsRecord {
    public RectPathRecord() {
    }

    @Override
    public final void applyTo(Renderer renderer, EmfMetafile parent, int level) throws StorageException {
        renderer.fillShape(bounds);
        renderer.drawShape(bounds);
        super.applyTo(renderer, parent, level);
    }

    @Override
    public final int getType() {
        return 43;
    }
}
