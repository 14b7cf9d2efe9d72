/*
 * A type 11 record that sets the renderer's viewport extent from the inherited LOCK size when
 * applied, then runs the base handling.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class ClipRegionRecord extends XmlNodes
{
    public ClipRegionRecord() {
    }
    
    @Override
    public final void applyTo(final Renderer Renderer, final EmfMetafile metafile, final int n) throws StorageException {
        Renderer.setViewportExt(this.LOCK);
        super.applyTo(Renderer, metafile, n);
    }
    
    @Override
    public final int getType() {
        return 11;
    }
}
