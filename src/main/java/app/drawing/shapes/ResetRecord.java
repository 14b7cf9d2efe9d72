/*
 * A record of type 30 whose draw resets the renderer before the base class's draw runs.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class ResetRecord extends AbstractRecord2
{
    public ResetRecord() {
    }
    
    @Override
    public final void draw(final Renderer Renderer, final DrawOptions drawOptions, final int n) throws StorageException {
        Renderer.saveDc();
        super.draw(Renderer, drawOptions, n);
    }
    
    @Override
    public final short getTypeCode() {
        return 30;
    }
}
