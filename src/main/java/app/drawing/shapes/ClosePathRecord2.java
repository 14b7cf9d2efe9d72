/*
 * A type 61 record that closes the renderer's current path only while a path is open, then
 * continues with the base handling. Any exception from closing is swallowed, so the base handling
 * still runs.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class ClosePathRecord2 extends EmfPlusEmptyRecord
{
    @Override
    public final void applyTo(final Renderer Renderer, final EmfMetafile record, final int value) throws StorageException {
        if (Renderer.pathOpen) {
            try {
                Renderer.state.path.closePath();
            }
            catch (Exception ex) {
                // failures to close the path are ignored
            }
        }
        super.applyTo(Renderer, record, value);
    }
    
    @Override
    public final int getType() {
        return 61;
    }
}
