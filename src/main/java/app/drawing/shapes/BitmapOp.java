package app.drawing.shapes;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.awt.Dimension;
import app.errors2.StorageException;

/**
 * EMF record to render a bitmap 
 */
final class BitmapOp extends DrawingRecord
{
    /**
     * the position and size of the bitmap, and the rectangle read first
     */
    private Rectangle bounds, kind;
    
    /**
     * the position of the bitmap
     */
    private Point     origin;
    
    /**
     * the mode value
     */
    private int       mode;
    
    /**
     * the transformation to apply to the bitmap
     */
    private AffineTransform transform;
    
    /**
     * the bitmap to render
     */
    private BoundingBox     child;
    
    /**
     * the last value of the record
     */
    private int dataOffset;
    
    /**
     * the value following the mode
     */
    private int dataSize;

    /**
     * get the type of this drawing record
     */
    @Override
    public final int getType() { return 80; }

    /**
     * get the size of the data of this record in bytes
     */
    @Override
    protected final int getDataSize()
    {
        return 92 + ( child != null ? child.getSize() : 0 );
    }

    /**
     * read this record
     * 
     * @param  buffer  buffer where to read the record from
     * @param  offset  offset in the buffer to the record
     * @param  size    size of the record in bytes
     */
    @Override
    public final void read( final byte[] buffer, int offset, final int size )
        throws StorageException, IOException
    {
        final int start = offset - 8;

        kind  = RecordIO.readRectangle  ( buffer, offset ); offset += 16;
        origin= RecordIO.readPoint      ( buffer, offset ); offset += 8;
        final Point      location = RecordIO.readPoint      ( buffer, offset ); offset += 8;
        final Dimension  extent   = RecordIO.readDimension  ( buffer, offset ); offset += 8;
        bounds = new Rectangle( location, extent );
        transform= RecordIO.readTransform( buffer, offset ); offset += 24;
        final int  bmiOffset = RecordIO.readInt( buffer, offset ); offset += 4;
        final int  bmiSize   = RecordIO.readInt( buffer, offset ); offset += 4;
        final int  bitsOffset= RecordIO.readInt( buffer, offset ); offset += 4;
        final int  bitsSize  = RecordIO.readInt( buffer, offset ); offset += 4;
        mode     = RecordIO.readInt( buffer, offset ); offset += 4;
        dataSize = RecordIO.readInt( buffer, offset ); offset += 4;
        dataOffset= RecordIO.readInt( buffer, offset );

        child = new BoundingBox();

        child.read( buffer, start + bmiOffset,  bmiSize,
                            start + bitsOffset, bitsSize );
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
    public final int write( final byte[] buffer, int offset )
    {
        final int  bmiOffset, bmiSize, bitsOffset, bitsSize;

        RecordIO.writeRectangle  ( buffer, offset, kind  ); offset += 16;
        RecordIO.writePoint      ( buffer, offset, origin); offset += 8;
        RecordIO.writePoint      ( buffer, offset, bounds.getLocation() ); offset += 8;
        RecordIO.writeDimension  ( buffer, offset, bounds.getSize() ); offset += 8;
        RecordIO.writeTransform  ( buffer, offset, transform ); offset += 24;

        if ( child != null )
        {
            bmiOffset = 100;
            bmiSize   = child.getHeaderSize();
            bitsOffset= bmiOffset + bmiSize;
            bitsSize  = child.getBitsSize();
        }
        else
        {
            bmiOffset=            
            bmiSize = bitsOffset= bitsSize = 0;
        }

        RecordIO.writeInt( buffer, offset, bmiOffset ); offset += 4;
        RecordIO.writeInt( buffer, offset, bmiSize   ); offset += 4;
        RecordIO.writeInt( buffer, offset, bitsOffset); offset += 4;
        RecordIO.writeInt( buffer, offset, bitsSize  ); offset += 4;
        RecordIO.writeInt( buffer, offset, mode      ); offset += 4;
        RecordIO.writeInt( buffer, offset, dataSize  ); offset += 4;
        RecordIO.writeInt( buffer, offset, dataOffset); offset += 4;
        
        if ( child != null )
            offset = child.write( buffer, offset );

        return offset;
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
        bitmap.drawBitmap( 0xCC0020, child.image,
                           new Rectangle( origin, bounds.getSize() ), null );
        super.applyTo( bitmap, base, size );
    }
}
