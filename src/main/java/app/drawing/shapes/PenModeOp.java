package app.drawing.shapes;

import app.errors2.StorageException;

/**
 * EMF+ record type
 */
final class PenModeOp extends ConstructorInfo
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
        g.selectPen( value, 1 );
        super.draw( g, context, dataOffset );
    }

    /**
     * get the type of this record
     * 
     * @return a constant defining this record
     */
    @Override
    public final short getRecordType() { return 0x416; }
}
