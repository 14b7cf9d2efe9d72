/*
 * Fills the renderer's current path with the fill mode held in value, then drops the path.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.geom.GeneralPath;

final class FillPathRecord extends EmfPlusIntRecord {
    FillPathRecord() {
    }

    FillPathRecord(int i) {
        // Stores 5 whatever argument is passed.
        this.value = 5;
    }

    public final void applyTo(Renderer r, EmfMetafile pos, int level) throws StorageException {
        final int polygonFillMode = value;
        RenderState state = r.state;
        final GeneralPath path = state.path;
        if (path != null) {

            r.selectClipPath(polygonFillMode);
            // Clearing the path stops a later fill record from filling the same geometry again;
            // when no path exists nothing is drawn.
            r.state.path = null;
        }
        super.applyTo(r, pos, level);
    }

    public final int getType() {
        return 67;
    }

}
