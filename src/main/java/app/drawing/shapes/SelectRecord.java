/*
 * A record of type 260 whose draw passes its inherited short value to the renderer's selectObject
 * before the base class draws.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class SelectRecord extends ShortValueRecord
{
    public SelectRecord() {
    }
    
    @Override
    public final void draw(final Renderer Renderer, final DrawOptions drawOptions, final int n) throws StorageException {
        Renderer.setRop2(this.value);
        super.draw(Renderer, drawOptions, n);
    }
    
    @Override
    public final short getTypeCode() {
        return 260;
    }
}
