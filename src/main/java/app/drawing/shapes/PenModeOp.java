package app.drawing.shapes;

import app.errors2.StorageException;

/**
 * EMF+ record type
 */
final class PenModeOp extends RectangleDataBase
{
    /**
     * draw this shape
     * 
     * @param  g        rendering device to draw on
     * @param  context  drawing context to take drawing options from
     * 
     * @throws  StorageException in case of an error in the data of this record
     */
    @Override
    public final void draw( final Renderer    g,
                            final DrawOptions context,
                            final int         dataOffset )
    		      throws StorageException
    {
        g.clipRect( bounds, 1 );
        super.draw( g, context, dataOffset );
    }

    /**
     * get the type of this record
     * 
     * @return a constant defining this record
     */
    @Override
    public final short getTypeCode() { return 0x416; }
}
