/*
 * A type 9 record that sets the renderer's window extent from the inherited LOCK size when
 * applied, then runs the base handling.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class BackgroundRecord extends XmlNodes
{
    public BackgroundRecord() {
    }
    
    @Override
    public final void applyTo(final Renderer Renderer, final EmfMetafile metafile, final int n) throws StorageException {
        Renderer.setWindowExt(this.LOCK);
        super.applyTo(Renderer, metafile, n);
    }
    
    @Override
    public final int getType() {
        return 9;
    }
}
