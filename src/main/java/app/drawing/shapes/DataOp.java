package app.drawing.shapes;

import app.errors2.StorageException;

/**
 * EMF record to draw points
 */
final class DataOp extends PointArrayShape
{
    /**
     * create a new EMF record
     */
    public DataOp() { }

    /**
     * get the type of this drawing record
     */
    @Override
    public final int getType() { return 86; }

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
        bitmap.drawPolygon( points );
        super.applyTo( bitmap, base, size );
    }
}
