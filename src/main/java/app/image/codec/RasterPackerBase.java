/*
 * Converts a block of packed 32-bit pixels in place from a source color profile into CMYK.
 * Subclasses supply the byte layout and decide which profiles they accept. process splits the ints
 * into bytes with encodeInts, converts them through the source profile to sRGB in the rgbIndexed2
 * layout, converts that to CMYK, and packs the result back into the same int array with
 * unpackInts.
 */
package app.image.codec;

import app.file.ByteStream;
import app.geometry.IccProfiles;
import app.geometry.StreamCache;
import app.io.buffer.IntervalConsumer;
import image.color.convert.CachedColorConverter;
import image.color.convert.ConverterRegistry;
import image.color.convert.ColorConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.error.ArgumentNullException;

abstract class RasterPackerBase implements IntervalConsumer {

    protected abstract byte[] encodeInts(int[] intervalBuffer);

    @Override
    public void process(final int[] intervalBuffer, Rect2 saveInterval, ByteStream srcProfile, ImageState outRaster) {
        // An absent or unsupported profile leaves the pixels untouched without error, and this
        // check runs before the null-buffer check.
        if (srcProfile == null || !canDecode(srcProfile)) return;
        if (intervalBuffer == null) throw new ArgumentNullException("imageBitmap");

        ByteStream dstProfile = IccProfiles.loadSrgbProfile().getStream();

        byte[] bitmap32 = encodeInts(intervalBuffer);
        // Intermediate sRGB buffer holding one group of rgbIndexed2 channels per pixel.
        byte[] bitmap24 = new byte[intervalBuffer.length * PixelFormat.rgbIndexed2().getChannelCount()];

        CachedColorConverter p24 = new CachedColorConverter();
        // Both converters receive the same payload, which is null when there is no output raster.
        Object payload = outRaster != null ? outRaster.getPayload() : null;
        p24.initialize(saveInterval.getWidth(),
                saveInterval.getHeight(),
                saveInterval.getWidth() * getPixelFormat().getChannelCount(),
                null,
                getPixelFormat(),
                saveInterval.copy(),
                null,
                PixelFormat.rgbIndexed2(),
                saveInterval.getWidth() * PixelFormat.rgbIndexed2().getChannelCount(),
                0,
                null,
                null,
                0,
                payload);

        SubStream srcProfiler = null;
        SubStream dstProfiler = null;
        try {
            srcProfiler = new SubStream(srcProfile);
            dstProfiler = new SubStream(dstProfile);

            // The third argument is true only when the subclass layout is compatible with
            // rgbIndexed8.
            p24.initConverter(srcProfiler, dstProfiler, PixelFormat.isCompatible(getPixelFormat(), PixelFormat.rgbIndexed8()), true);

            p24.convertIndexed(saveInterval.copy(),
                    bitmap32,
                    0,
                    bitmap24,
                    0);
        } finally {
            // Both sub-streams are closed even if initialization or conversion throws.
            StreamCache.closeQuietly(srcProfiler);
            StreamCache.closeQuietly(dstProfiler);
        }

        ColorConverter p32 = ConverterRegistry.createConverter(saveInterval.getWidth(),
                saveInterval.getHeight(),
                saveInterval.getWidth() * PixelFormat.rgbIndexed2().getChannelCount(),
                null,
                PixelFormat.rgbIndexed2(),
                saveInterval.copy(),
                null,
                PixelFormat.cmyk(),
                PixelFormat.cmyk().getChannelCount() * saveInterval.getWidth(), 0,
                null,
                null,
                0,
                payload);

        // Holds one group of cmyk channels per pixel, filled by the second converter from the sRGB
        // bytes.
        byte[] i32 = new byte[intervalBuffer.length * PixelFormat.cmyk().getChannelCount()];
        p32.convertIndexed(saveInterval, bitmap24, 0, i32, 0);

        unpackInts(intervalBuffer, i32, PixelFormat.cmyk().getChannelCount());
    }

    protected abstract boolean canDecode(ByteStream srcProfile);

    protected abstract PixelFormat getPixelFormat();

    /**
     * Packs each group of n bytes into one int, with the fourth byte in the top 8 bits followed by
     * the first three; bytes 10,20,30,40 become 0x280A141E.
     */
    protected void unpackInts(final int[] bitmap, byte[] pixels32, int n) {
        for (int i = 0; i < bitmap.length; i++) {
            int i32 = i * n;
            bitmap[i] = (((pixels32[i32 + 3] & 0xFF) << 24) | ((pixels32[i32] & 0xFF) << 16) | ((pixels32[i32 + 1] & 0xFF) << 8) | (pixels32[i32 + 2] & 0xFF));
        }
    }
}
