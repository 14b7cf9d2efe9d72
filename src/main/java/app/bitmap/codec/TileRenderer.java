/*
 * Turns text parameters that ArgsRecord attaches to an image into a small monochrome bitmap and
 * keeps one renderer per caller key. store walks up to the root image and reads its tag as
 * RenderParams. buildFromParams checks the stamp and draws the decoded lines into a Bitmap2.
 * enterStyle packs those pixels into a bit array, which is wrapped in a RenderResult. A static
 * pool guarded by lock maps keys to instances for acquire and release, and the render methods
 * forward each buffer to the held RenderResult.
 */
package app.bitmap.codec;

import app.array2.StringUtils2;
import app.array2.UserDirs;
import app.canvas.ArgbColor;
import app.canvas.Bitmap2;
import app.canvas.EmfPen;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.canvas.IntRect;
import app.canvas.Pen;
import app.canvas.RenderContext;
import app.canvas.SolidBrush;
import app.canvas.StringFormat;
import app.canvas.TransformedPaint;
import app.collections.Hashtable2;
import app.encoding.TextCodec;
import app.image.metafile.LockedRaster;
import app.memory.BufferUtil;
import app.region.dirty.ImageBuilder;
import app.region.dirty.ImageSink;
import app.region.dirty.RenderListener;
import app.region.dirty.RenderResult;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Dimensioned;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class TileRenderer {

    /**
     * Guards every access to pool, so store, acquire and release can run from different threads.
     */
    private static final Object lock = new Object();
    /**
     * Shared across all instances; maps each caller key to the TileRenderer last stored for it.
     */
    private static final Hashtable2 pool = new Hashtable2();
    /**
     * Holds the bitmap built from the image's parameters, or an empty RenderResult when none could
     * be built.
     */
    private final RenderResult renderer;
    /**
     * Holds the root image's tag as found by store; only renderBytes passes it on to the renderer.
     */
    private final Object data;

    private TileRenderer( RenderResult renderer, Object data ) {
        this.renderer = renderer;
        this.data = data;
    }

    /**
     * Returns whatever the pool holds for key under the lock; the result is only meaningful after
     * store was called with the same key.
     */
    public static TileRenderer acquire( Object key ) {
        synchronized( lock ) {
            return ( TileRenderer )pool.getValue2( key );
        }
    }

    /**
     * Returns null whenever any check fails: wrong stamp, a mode other than 1, missing or mistyped
     * slots, empty text or a non-positive size.
     */
    private static RenderResult buildFromParams( RenderParams params ) {
        // Only parameters stamped by ArgsRecord pass this check
        if( params != null && params.checksum == ( params.hashCode() ^ 0x126F101 ^ 0x3209A02 ^ 0x40BDA04 ) ) {

            final Object[] regs = TypeUtil.asType( params.values, Object[].class );
            // ArgsRecord sets 1 or 2 here, and only 1 goes on to draw.
            final int mode = ( Integer )params.params;
            // Slots 0 to 3 must hold text bytes, font size, width and height; ArgsRecord always
            // makes seven slots, so the length test passes for its records.
            if( regs != null && regs.length > 3 && mode == 1
                    && TypeUtil.isType( regs[0], byte[].class )
                    && TypeUtil.isType( regs[1], Float.class )
                    && TypeUtil.isType( regs[2], Integer.class )
                    && TypeUtil.isType( regs[3], Integer.class ) ) {

                // The text payload is stored XOR-encoded
                final byte[] decodedRaw = new byte[( TypeUtil.castTo( regs[0], byte[].class ) ).length];
                for( int index = 0; index < decodedRaw.length; index++ ) {
                    decodedRaw[index] = ( byte )( ( TypeUtil.castTo( regs[0], byte[].class ) )[index] & 255 ^ 417 );
                }
                // The whole decoded array becomes the text; it may still hold several lines.
                final String text = TextCodec.instance().decode( decodedRaw, 0, decodedRaw.length );
                final float fontSize = TypeUtil.unbox( regs[1], float.class ).floatValue();
                final int width = TypeUtil.unbox( regs[2], int.class ).intValue();
                final int height = TypeUtil.unbox( regs[3], int.class ).intValue();

                // For example, a zero width or empty text skips drawing and falls through to
                // return null.
                if( text.length() > 0 && fontSize > 0 && width > 0 && height > 0 ) {

                    final String lines[];
                    {
                        // Every occurrence of the user home directory string is turned into a line
                        // break before the text is split into lines.
                        final String canonical = StringUtils2.replace( text, UserDirs.getUserHome(), "\n" );
                        lines = StringUtils2.splitChars( canonical, '\n' );
                    }

                    String fontFamily;
                    // The optional family name in slot 4 is decoded the same way as the text;
                    // without it the family is Arial.
                    if( regs.length >= 5 && TypeUtil.isType( regs[4], byte[].class ) ) {
                        final byte[] decodedRaw2 = new byte[( TypeUtil.castTo( regs[4], byte[].class ) ).length];
                        for( int index = 0; index < decodedRaw2.length; index++ ) {
                            decodedRaw2[index] = ( byte )( ( TypeUtil.castTo( regs[4], byte[].class ) )[index] & 255 ^ 417 );
                        }
                        fontFamily = TextCodec.instance().decode( decodedRaw2, 0, decodedRaw2.length );
                    }
                    else {
                        fontFamily = "Arial";
                    }
                    // Slot 5 defaults to 1 and is passed to StringFormat.setAlignment below, so it
                    // sets the horizontal alignment rather than a font style.
                    int fontStyle = regs.length >= 6 && TypeUtil.isType( regs[5], Integer.class ) ? TypeUtil.unbox( regs[5], int.class ).intValue() : 1;
                    // Slot 6 defaults to 1, which centers the text block vertically.
                    int alignMode = regs.length >= 7 && TypeUtil.isType( regs[6], Integer.class ) ? TypeUtil.unbox( regs[6], int.class ).intValue() : 1;

                    // The bitmap is disposed in the finally block even on the return path, so its
                    // pixels must be packed into bytes before that return.
                    final Bitmap2 nativeImage = new Bitmap2( width, height );
                    try {
                        final RenderContext painter = RenderContext.fromImage( nativeImage );
                        try {
                            painter.setFillRule( 1 );
                            painter.setState( ArgbColor.namedColor164() );
                            final EmfPen font = new EmfPen( fontFamily, fontSize, 0, 3 );
                            try {
                                final FloatSize dims[];
                                double sumHeight = 0;
                                {
                                    // The array is filled with FloatSize instances first so that
                                    // copyInto has an object to write each measured size into.
                                    dims = new FloatSize[lines.length];
                                    java.util.Arrays.setAll( dims, i -> new FloatSize() );
                                    for( int index = 0; index < lines.length; index++ ) {
                                        final FloatSize temp = painter.measureString( lines[index], font );
                                        temp.copyInto( dims[index] );
                                        // The total height of all lines drives the vertical
                                        // placement below.
                                        sumHeight += temp.getHeight();
                                    }
                                }

                                final StringFormat fmt = new StringFormat();
                                fmt.setAlignment( fontStyle );
                                double pos;
                                // 1 centers the text block vertically, 2 aligns it to the bottom, anything else to the top
                                switch( alignMode ) {
                                    case 1 :
                                        // For example, with height 100 and two lines of 20 each,
                                        // the sum is 40, so mode 1 starts at 30 and mode 2 starts
                                        // at 60.
                                        pos = ( height - sumHeight ) / 2;
                                        break;
                                    case 2 :
                                        pos = height - sumHeight;
                                        break;
                                    default :
                                        pos = 0;
                                }

                                final TransformedPaint brush = new SolidBrush( ArgbColor.namedColor35() );
                                try {
                                    for( int index = 0; index < lines.length; index++ ) {
                                        // Each line gets a full-width box exactly its measured
                                        // height, and pos advances by that height, so the lines
                                        // stack with no gap.
                                        final FloatRect rect = new FloatRect( 0, ( float )pos, width, dims[index].getHeight() );
                                        pos += dims[index].getHeight();
                                        painter.drawStringAt( lines[index], font, brush, rect, fmt );
                                    }
                                }
                                finally {
                                    brush.dispose();
                                }
                            }
                            finally {
                                font.dispose();
                            }
                            // The frame is drawn to width-1 and height-1 so that its right and
                            // bottom edges stay inside the bitmap.
                            final Pen pen = new Pen( ArgbColor.namedColor35(), 1.0F );
                            try {
                                painter.drawRectInt( pen, 0, 0, width - 1, height - 1 );
                            }
                            finally {
                                pen.dispose();
                            }
                        }
                        finally {
                            // The painter is disposed before enterStyle locks and reads the
                            // pixels.
                            painter.dispose();
                        }

                        final ImageSink builder = new ImageBuilder();
                        // The packed bits, not the raw ARGB pixels, become the builder's data.
                        final byte converted[] = enterStyle( nativeImage, width, height );
                        builder.setData( converted );
                        builder.setWidth( width );
                        builder.setHeight( height );
                        return new RenderResult( builder );
                    }
                    finally {
                        nativeImage.dispose();
                    }
                }
            }

        }
        return null;
    }

    /**
     * Drops key's entry under the lock; a later acquire for that key no longer sees it.
     */
    public static void release( Object key ) {
        synchronized( lock ) {
            pool.removeEntry( key );
        }
    }

    // Packs the image into one bit per pixel, row by row; every pixel that is not -1 sets its bit
    private static byte[] enterStyle( Bitmap2 nativeImage, int width, int height ) {
        // One bit per pixel, rounded up; for example 3x3 gives nine bits, which takes (9+7)/8 = 2
        // bytes.
        final byte converted[] = new byte[( width * height + 7 ) / 8];
        final LockedRaster bitmapData = nativeImage.lockPixels( new IntRect( 0, 0, width, height ), 1, 139273 );
        int resultIndex = 0;
        int resultShift = 0;
        byte resultValue = ( byte )0;
        try {
            for( int y = 0; y < height; y++ ) {
                // Each row starts at stride times y, so any padding at the end of a raster row is
                // skipped; each pixel takes 4 bytes.
                int offset = 0;
                for( int x = 0; x < width; x++ ) {
                    final int value = BufferUtil.getInt( bitmapData.getPixels(), bitmapData.getStride() * y + offset );
                    offset += 4;
                    if( value != -1 ) {
                        resultValue |= ( byte )( 1 << resultShift ) & 255;
                    }
                    resultShift++;
                    // A byte is written after 8 bits or at the very last pixel. Bits run across
                    // row ends without padding, so in the 3x3 case the ninth pixel is bit 0 of
                    // byte 1.
                    if( resultShift > 7 || ( x == width - 1 && y == height - 1 ) ) {
                        converted[resultIndex] = resultValue;
                        resultValue = 0;
                        resultShift = 0;
                        resultIndex++;
                    }
                }
            }
        }
        finally {
            // Hands the locked data back to the bitmap even if reading throws.
            nativeImage.setPixelBuffer( bitmapData );
        }

        return converted;
    }

    /**
     * Always puts a node into the pool, even when image is null or not an Image2; in that case the
     * node holds an empty RenderResult and null data.
     */
    public static void store( Object key, Object image ) {
        RenderResult renderer = null;
        Object data = null;

        if( image != null ) {

            final Image2 frames = TypeUtil.asType( image, Image2.class );
            if( frames != null ) {
                Image2 root = frames;
                // Climbs the container chain to the outermost image, where ArgsRecord put the tag.
                while( root.getContainer() != null ) {
                    if( root.getContainer() != null ) {
                        root = root.getContainer();
                    }
                }

                if( root != null ) {
                    data = root.getTag();
                    final RenderParams params = TypeUtil.asType( data, RenderParams.class );
                    // A tag that is not RenderParams yields null params, which buildFromParams
                    // turns into null.
                    renderer = buildFromParams( params );
                }

            }
        }
        if( renderer == null ) {
            renderer = new RenderResult();
        }

        final TileRenderer node = new TileRenderer( renderer, data );

        synchronized( lock ) {
            pool.putEntry( key, node );
        }
    }

    /**
     * Only this path copies the clip and passes the stored tag along.
     */
    public void renderBytes( Dimensioned size, Rect2 clip, byte buffer[], ImageMetadata metrics, RenderListener listener ) {
        renderer.drawBytes( buffer, metrics, clip.copy(), size, listener, data );
    }

    /**
     * Forwards unchanged; the stored tag is not passed.
     */
    public void renderLongs( Dimensioned size, Rect2 clip, long buffer[], TextLayout2 axes, RenderListener listener ) {
        renderer.drawLongs( buffer, clip, size, axes, listener );
    }

    /**
     * Forwards unchanged, like renderLongs.
     */
    public void renderInts( Dimensioned size, Rect2 clip, int buffer[], TextLayout2 axes, RenderListener listener ) {
        renderer.drawInts( buffer, clip, size, axes, listener );
    }

}
