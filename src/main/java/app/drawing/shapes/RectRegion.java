package app.drawing.shapes;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * a region made of rectangles
 * 
 * As a shape, the region is approximated by its bounding rectangle.
 */
final class RectRegion implements Shape, Cloneable
{
    /**
     * this region once its rectangles are known to be normalized
     */
    RectRegion  self = null;
    
    /**
     * the bounding rectangle
     */
    Rectangle   bounds;
    
    /**
     * the list of rectangles for this region
     */
    Rectangle[] rects;
    
    /**
     * whether the stored rectangles are one larger in width and height than written
     */
    private boolean     inclusive;

    /**
     * create a new empty region
     */
    RectRegion()
    {
    }

    /**
     * create a new region for a rectangle
     */
    RectRegion( final Rectangle r )
    {
        bounds = r;
        rects  = new Rectangle[] { r };
        self   = this;
        inclusive
               = true;
    }

    /**
     * create a new region for a sequence of rectangles
     */
    RectRegion( final Rectangle[] r )
    {
        bounds = ( Rectangle )( r[ 0 ].clone() );
        rects  = r;

        for ( int i = 1; i < r.length; bounds = bounds.union( r[ i++ ] ) );

        normalize();
        inclusive
               = true;        
    }

    /**
     * check whether the list of rectangles is normalized
     */
    private void normalize()
    {
        if ( self == null )
        {
            if ( rects.length > 0 )
            {
                Rectangle p = rects[ 0 ];

                if ( p.width <= 0 || p.height <= 0 )
                    return;

                for ( int i = 1; i < rects.length; i++ )
                {
                    final Rectangle r = rects[ i ];

                    if ( r.y == p.y )
                    {
                        if ( r.height != p.height
                             || r.x < p.x + p.width || r.width <= 0 || r.height <= 0 )
                            return;
                    }
                    else
                        if ( r.y < p.y || r.width <= 0 || r.height <= 0 )
                            return;

                    p = r;
                }
            }

            self = this;
        }
    }

    /**
     * write this RGNDATA structure
     * 
     * @param buf    buffer to write the RGNDATA to
     * @param offset offset of start of the RGNDATA in the buffer
     * 
     * @return the offset in the buffer after the region
     */
    final int write( final byte[] buf, int offset )
    {
        RecordIO.writeInt( buf, offset,  32                            ); offset += 4;
        RecordIO.writeInt( buf, offset,  1                             ); offset += 4;
        RecordIO.writeInt( buf, offset,  rects.length                  ); offset += 4;
        RecordIO.writeInt( buf, offset,  rects.length << 4             ); offset += 4;
        RecordIO.writeRectangle( buf, offset, inclusive
               ? new Rectangle( bounds.x, bounds.y, bounds.width-1, bounds.height-1 )
               : bounds                                                ); offset += 16;

        for ( int i = 0; i < rects.length; i++ )
        {
            RecordIO.writeRectangle( buf, offset, inclusive
                       ? new Rectangle( rects[ i ].x,
                                        rects[ i ].y,
                                        rects[ i ].width - 1,
                                        rects[ i ].height- 1 )
                       : ( Rectangle )rects[ i ].clone()           ); offset += 16;
        }

        return offset;
    }
    
    /**
     * get the size of this region as a RGNDATA structure
     * 
     * @return the size in bytes
     */
    final int getSize() { return ( ( rects != null ? rects.length : 0 ) << 4 )
        					         + 32; }

    /**
     * read this region from a RGNDATA structure
     * 
     * @param buffer buffer to read from
     * @param offset offset in the buffer
     * 
     * @return the number of bytes read
     */
    final int  read( final byte[] buffer, int offset )
    {
        final int start    = offset;
        final int headsize = RecordIO.readInt( buffer, offset ); offset += 4 + 4;
        final int nRects   = RecordIO.readInt( buffer, offset ); offset += 4 + 4;
        
        bounds =             RecordIO.readRectangle( buffer,offset );
        bounds.width++; bounds.height++; offset += 16;
        inclusive = true;
        
        if ( headsize > 0 )
            offset = start + headsize;

        rects = new Rectangle[ nRects ];

        for ( int i = 0; i < nRects; i++ )
        {
            rects[ i ] = RecordIO.readRectangle( buffer, offset );
            rects[ i ].width++; rects[ i ].height++;
            inclusive = true;

            offset += 16;
        }

        return offset - start;
    }

    /**
     * get the bounding rectangle of this region
     */
    @Override
    public final Rectangle getBounds() { return bounds; }

    /**
     * get the bounding rectangle of this region
     */
    @Override
    public final Rectangle2D getBounds2D() { return bounds; }

    @Override
    public final boolean contains( final double x, final double y )
    {
        return bounds.contains( x, y );
    }

    @Override
    public final boolean contains( final Point2D p )
    {
        return bounds.contains( p );
    }

    @Override
    public final boolean intersects( final double x, final double y,
                                     final double w, final double h )
    {
        return bounds.intersects( x, y, w, h );
    }

    @Override
    public final boolean intersects( final Rectangle2D r )
    {
        return bounds.intersects( r );
    }

    @Override
    public final boolean contains( final double x, final double y,
                                   final double w, final double h )
    {
        return bounds.contains( x, y, w, h );
    }

    @Override
    public final boolean contains( final Rectangle2D r )
    {
        return bounds.contains( r );
    }

    @Override
    public final PathIterator getPathIterator( final AffineTransform at )
    {
        return bounds.getPathIterator( at );
    }

    @Override
    public final PathIterator getPathIterator( final AffineTransform at, final double flatness )
    {
        return bounds.getPathIterator( at, flatness );
    }
    
    /**
     * clone this object
     */
    @Override
    public final Object clone()
    {
        RectRegion clone;

        try
        {
            clone = ( RectRegion )super.clone();

            clone.bounds = ( Rectangle )bounds.clone();
            clone.rects  = new Rectangle[ clone.rects.length ];

            for ( int i = 0; i < clone.rects.length; i++ )
            {
                clone.rects[ i ] = ( Rectangle )rects[ i ].clone();
            }

            return clone;
        }
        catch ( CloneNotSupportedException ce )
        {
        }

        return null;
    }
}
