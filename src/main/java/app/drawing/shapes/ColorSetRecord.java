/*
 * A type 24 colour record that sets the renderer's colour to the value read by AbstractColorRecord
 * when applied, then defers to the base handling.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class ColorSetRecord extends AbstractColorRecord
{
    @Override
    public final void applyTo(final Renderer Renderer, final EmfMetafile metafile, final int n) throws StorageException {
        Renderer.setTextColor(this.color);
        super.applyTo(Renderer, metafile, n);
    }
    
    @Override
    public final int getType() {
        return 24;
    }
}
