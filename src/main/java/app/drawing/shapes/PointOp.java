package app.drawing.shapes;

import java.awt.Point;
import app.errors2.StorageException;

/**
 * EMF record type
 */
final class PointOp extends PointRecord5
{
    /**
     * create a new EMF record
     */
    public PointOp() { }
    
    /**
     * create a new EMF record with a specified point
     * 
     * @param  x  x coordinate of the point
     * @param  y  y coordinate of the point
     */
    public PointOp( final int x, final int y )
    {
        position = new Point( x, y );
    }

    /**
     * get the type of this drawing record
     */
    @Override
    public final int getType() { return 54; }

    /**
     * render this record on a bitmap
     * 
     * @param  bitmap  the bitmap to render the record on
     * @param  base    the base renderer to use
     * @param  size    size and position of the image to draw
     * 
     * @throws StorageException in case of an error in the data of this record
     */
    @Override
    public final void applyTo( final Renderer bitmap, final EmfMetafile base,
                               final int size ) throws StorageException
    {
        bitmap.lineTo( position );

        super.applyTo( bitmap, base, size );
    }
}
