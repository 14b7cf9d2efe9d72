package app.drawing.shapes;

import java.io.IOException;
import app.errors2.StorageException;

/**
 * EMF record carrying a single gdi object index
 */
class IntOp extends DrawingRecord
{
    /**
     * the value
     */
    int value;
    
    /**
     * create a record
     */
    public IntOp() { }
    
    /**
     * create a record with a specified value
     * 
     * @param mode  the value
     */
    public IntOp( final int mode )
    {
        value = mode;
    }

    /**
     * get the type of this drawing record
     */
    @Override
    public final int getType() { return 40; }

    /**
     * get the size of the data of this record in bytes
     */
    @Override
    protected final int getDataSize() { return 4; }

    /**
     * read this record
     * 
     * @param  buffer  buffer where to read the record from
     * @param  offset  offset in the buffer to the record
     * @param  size    size of the record in bytes
     */
    @Override
    public final void read( final byte[] buffer, final int offset, final int size )
          throws StorageException, IOException
    {
        value = RecordIO.readInt( buffer, offset );
    }

    /**
     * write this record
     * 
     * @param  buffer  buffer to write the record to
     * @param  offset  offset in the buffer where to write this record
     * 
     * @return the offset in the buffer after the written record
     */
    @Override
    public final int write( final byte[] buffer, final int offset )
    {
        RecordIO.writeInt( buffer, offset, value );

        return offset + 4;
    }
    
    /**
     * reallocate all gdi objects in the specified array
     * 
     * @param  indices  a remapping table for gdi objects
     */
    @Override
    public final void remapIndices( final int[] indices )
    {
        value = DrawingRecord.lookupIndex( indices, value );
    }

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
        bitmap.deleteObject( value );

        super.applyTo( bitmap, base, size );
    }
}
