/*
 * Moves the renderer's window origin to the record's point, using x then y.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class SetWindowOrgRecord extends PointRecord2 {

    public final void draw(Renderer r, DrawOptions options, int level) throws StorageException {
        r.setWindowOrg(point.x, point.y);
        super.draw(r, options, level);
    }

    public final short getTypeCode() {
        return 0x0220;
    }
}
