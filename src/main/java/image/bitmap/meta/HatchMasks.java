/*
 * Produces encoded 8x8 two-colour images from a mask table that is read once from an embedded
 * resource. getMask builds a cache key from the pattern's angle and both colours. Only on a cache
 * miss does it call buildMask, which expands one 8-byte block of the table into pixels and encodes
 * the canvas. Cached arrays are returned as is, so every caller gets the same array for the same
 * key.
 */
package image.bitmap.meta;

import canvas.model.ByteUtils;
import app.collections.Hashtable2;
import drawing.paint.ArgbColor;
import drawing.paint.GradientPaint2;
import app.raster.Base64Codec;
import app.raster.OperatingSystem;
import app.arrays.TypeUtil;
import app.array2.StringUtils2;
import app.file.ByteSink;
import app.file.ByteStream;

/**
 * Builds 8x8 pattern images from the embedded mask table for a pattern index
 * and two colours, caching the encoded bytes.
 */
public final class HatchMasks {
    private static final Hashtable2 CACHE = new Hashtable2();
    private static final Object LOCK = new Object();
    private static final byte[] maskData;

    static {
        // Reads the whole resource into maskData when the class loads; every later lookup indexes
        // into this array.
        ByteStream stream = OperatingSystem.getResourceStream("Aspose.Resources.HatchMasks.dat");
        try {
            maskData = new byte[(int) stream.length3()];
            stream.readBytes(maskData, 0, maskData.length);
        } finally {
            stream.dispose();
        }
    }

    public static byte[] getMask(GradientPaint2 pattern) {
        // The key is the angle in decimal followed by the end and start ARGB values in hex, so the
        // same pattern with its colours swapped gets its own entry.
        String key = StringUtils2.formatInvariant("{0}{1:X}{2:X}", pattern.getAngle(),
                pattern.getEndColor().getArgb(), pattern.getStartColor().getArgb());
        byte[] cached;
        synchronized (LOCK) {
            cached = TypeUtil.castTo(CACHE.getValue2(key), byte[].class);
        }
        // Double-checked: the second lookup inside the lock stops two threads that both missed
        // from each building and storing the same mask.
        if (cached == null) {
            synchronized (LOCK) {
                cached = TypeUtil.castTo(CACHE.getValue2(key), byte[].class);
                if (cached == null) {
                    cached = buildMask(pattern);
                    CACHE.putEntry(key, cached);
                }
            }
        }
        return cached;
    }

    private static byte[] buildMask(GradientPaint2 pattern) {
        // Each pattern occupies 8 bytes in the mask table, one byte per row
        byte[] pixmap = new byte[8];
        // getAngle picks the block: a value of 3 copies table bytes 24 to 31.
        System.arraycopy(maskData, pattern.getAngle() << 3, pixmap, 0, 8);
        Base64Codec canvas = new Base64Codec(8, 8);
        try {
            ArgbColor start = pattern.getStartColor();
            ArgbColor end = pattern.getEndColor();
            for (int row = 0; row < 8; row++) {
                for (int col = 0; col < 8; col++) {
                    // Shift binds tighter than &, so this tests bit 128 >> col. For row byte 0xA0,
                    // columns 0 and 2 take the start colour and the other columns take the end
                    // colour.
                    ArgbColor color = (pixmap[row] & 255 & 128 >> col) > 0 ? start : end;
                    // Rows are drawn bottom-up, so table row 0 lands at y 7.
                    canvas.setPixel(col, 7 - row, color);
                }
            }
            ByteSink baos = new ByteSink();
            canvas.saveAs(baos, 5);
            return ByteUtils.readAllBytes(baos);
        } finally {
            canvas.dispose();
        }
    }
}
