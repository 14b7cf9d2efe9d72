/*
 * Reads the watermark parameters that ArgsRecord attaches to an image as its tag. unwrapPayload
 * climbs to the outermost image, where ArgsRecord put the tag, and returns that tag. decodeInt
 * gives the mode of a tag stamped by ArgsRecord (1 or 2) and 0 for any other tag, so images
 * without such parameters keep the default handling. decodeFrame lays the stamped slots out as
 * LineMetrics, and readInt combines unwrapPayload and decodeInt for an image.
 */
package app.bitmap.codec;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;

public final class PacketCodec {

    private PacketCodec() {
    }

    /**
     * The same stamp test that TileRenderer.buildFromParams applies; anything else gives null.
     */
    private static RenderParams stamped( Object tag ) {
        final RenderParams params = TypeUtil.asType( tag, RenderParams.class );
        if( params != null && params.checksum == ( params.hashCode() ^ 0x126F101 ^ 0x3209A02 ^ 0x40BDA04 ) ) {
            return params;
        }
        return null;
    }

    public static Object unwrapPayload( Image2 image ) {
        Image2 root = image;
        while( root.getContainer() != null ) {
            root = root.getContainer();
        }
        return root.getTag();
    }

    public static int decodeInt( Object tag ) {
        final RenderParams params = stamped( tag );
        return params != null && params.params instanceof Integer ? ( ( Integer )params.params ).intValue() : 0;
    }

    /**
     * A null image counts as one without parameters and gives 0.
     */
    public static int readInt( Image2 image ) {
        return image == null ? 0 : decodeInt( unwrapPayload( image ) );
    }

    /**
     * Slots 0 to 3 must hold the text bytes, font size, box width and box height, as TileRenderer
     * requires; otherwise the result is null. The optional slots follow TileRenderer's defaults:
     * no family bytes (slot 4) gives an empty name, and both alignments (slots 5 and 6) default to
     * 1.
     */
    public static LineMetrics decodeFrame( Object payload ) {
        final RenderParams params = stamped( payload );
        final Object[] slots = params != null ? TypeUtil.asType( params.values, Object[].class ) : null;
        if( slots == null || slots.length < 4
                || !TypeUtil.isType( slots[0], byte[].class )
                || !TypeUtil.isType( slots[1], Float.class )
                || !TypeUtil.isType( slots[2], Integer.class )
                || !TypeUtil.isType( slots[3], Integer.class ) ) {
            return null;
        }
        final LineMetrics metrics = new LineMetrics();
        metrics.bitmap = ( byte[] )slots[0];
        metrics.fontSize = ( ( Float )slots[1] ).floatValue();
        metrics.cellIndex = ( ( Integer )slots[2] ).intValue();
        metrics.rowCount = ( ( Integer )slots[3] ).intValue();
        metrics.mask = slots.length > 4 && TypeUtil.isType( slots[4], byte[].class ) ? ( byte[] )slots[4] : new byte[0];
        metrics.columnCount = slots.length > 5 && TypeUtil.isType( slots[5], Integer.class ) ? ( ( Integer )slots[5] ).intValue() : 1;
        metrics.lineWidth = slots.length > 6 && TypeUtil.isType( slots[6], Integer.class ) ? ( ( Integer )slots[6] ).intValue() : 1;
        return metrics;
    }
}
