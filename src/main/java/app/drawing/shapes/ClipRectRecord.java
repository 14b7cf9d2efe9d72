/*
 * Rectangle record that paints its bounds: it fills them, outlines them, then passes control to
 * the base class draw.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Rectangle;

final class ClipRectRecord extends RectangleDataBase
{
    public ClipRectRecord()
    {
    }

    @Override
    public final void draw(Renderer paramMetafileRenderer, DrawOptions paramDrawingState, int paramInt) throws StorageException
    {
        // The renderer gets a clone, not the record's own bounds object. The fill is issued before
        // the outline so the outline ends up on top.
        Rectangle bb = (Rectangle)bounds.clone();        
        paramMetafileRenderer.fillShape(bb);
        paramMetafileRenderer.drawShape(bb);
        super.draw(paramMetafileRenderer, paramDrawingState, paramInt);
    }

    @Override
    public final short getTypeCode()
    {
        return 1051;
    }
}
