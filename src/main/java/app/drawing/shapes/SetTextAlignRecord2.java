/*
 * Draws an arc built by createArc from the render state's drawOp, then defers to the base class.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class SetTextAlignRecord2 extends EmfPlusArcRecord {

    public final void applyTo(Renderer r, EmfMetafile pos, int level) throws StorageException {
        r.drawShape(createArc(r.state.drawOp, 0));
        super.applyTo(r, pos, level);
    }

    public final int getType() {
        return 45;
    }
}
