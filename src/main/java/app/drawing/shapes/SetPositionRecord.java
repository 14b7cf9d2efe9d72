/*
 * Copies the record's point into the render state's text origin.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class SetPositionRecord extends PointRecord {
    public final void applyTo(Renderer r, EmfMetafile pos, int level) throws StorageException {
        int x = point.x;
        int y = point.y;

        RenderState state = r.state;
        state.originX = x;
        state.originY = y;

        // The origin is updated before super.applyTo runs.
        super.applyTo(r, pos, level);
    }

    public final int getType() {
        return 0x0d;
    }
}
