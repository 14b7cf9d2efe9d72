/*
 * Sets the renderer's viewport origin to the record's point, then hands over to base handling;
 * type code 12.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class PointSetRecord extends PointRecord {
    public PointSetRecord() {
    }

    @Override
    public final void applyTo(Renderer renderer, EmfMetafile parent, int level) throws StorageException {
        renderer.setViewportOrg(point.x, point.y);
        super.applyTo(renderer, parent, level);
    }

    @Override
    public final int getType() {
        return 12;
    }
}
