/*
 * A record of type 300 whose draw looks up the renderer object for its inherited value and sets
 * that object as the font, then draws through the base class.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class FontParseError extends ShortValueRecord2
{
    public FontParseError() {
    }
    
    @Override
    public final void draw(final Renderer Renderer, final DrawOptions drawOptions, final int n) throws StorageException {
        Renderer.selectObject(this.value);
        super.draw(Renderer, drawOptions, n);
    }
    
    @Override
    public final short getTypeCode() {
        return 300;
    }
}
