/*
 * Polygon record of type 2 that draws its points as a Bézier path and then runs the inherited
 * handling.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class SetPropertyRecord extends PolygonRecord3 {

    @Override
    public final void applyTo(Renderer r, EmfMetafile pos, int colors) throws StorageException {
        r.drawPolyBezier(this.points);
        super.applyTo(r, pos, colors);
    }

    @Override
    public final int getType() {
        return 2;
    }
}
