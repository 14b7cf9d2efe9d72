package app.drawing.shapes;

import java.awt.geom.Arc2D;
import app.errors2.StorageException;

/**
 * EMF+ record type
 */
final class ArcOp extends ArcBase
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
    public final void draw( final Renderer   g,
                            final DrawOptions context,
                            final int        dataOffset )
    		      throws StorageException
    {
        final Arc2D.Float shape = createArc( g.state.arcDirection, 1 );
        
        g.fillShape( shape );
        g.drawShape( shape );
        super.draw( g, context, dataOffset );
    }

    /**
     * get the constant for this record type
     * 
     * @return a constant defining this record
     */
    @Override
    public final short getTypeCode() { return 0x830; }
}
