/*
 * Supplies a three-byte-per-pixel layout to the packing pipeline, dropping alpha on the way in and
 * restoring it from the original ints on the way out.
 */
package app.image.codec;

import app.file.ByteStream;
import app.geometry.StreamUtils;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;

public class RgbPacker extends RasterPackerBase {


    @Override
    protected final byte[] encodeInts(int[] intervalBuffer) {
        byte[] bitmap24 = new byte[intervalBuffer.length * PixelFormat.rgbIndexed2().getChannelCount()];
        for (int i = 0; i < intervalBuffer.length; i++) {
            int i24 = i * 3;
            // Only the low 24 bits are kept, as R, G, B; the alpha byte is not written.
            bitmap24[i24] = (byte) (intervalBuffer[i] >> 16);
            bitmap24[i24 + 1] = (byte) (intervalBuffer[i] >> 8); //RGB
            bitmap24[i24 + 2] = (byte) intervalBuffer[i];
        }
        return bitmap24;
    }

    @Override
    protected final boolean canDecode(ByteStream srcProfile) {
        return StreamUtils.isRgbProfile(srcProfile);
    }

    @Override
    protected final PixelFormat getPixelFormat() {
        return PixelFormat.rgbIndexed2();
    }

    @Override
    protected final void unpackInts(final int[] bitmap, byte[] pixels24, int n) {
        for (int i = 0; i < bitmap.length; i++) {
            // Alpha comes from the original int, and only the first three bytes of each n-byte
            // group are used; alpha 0x7F with bytes 10,20,30,40 gives 0x7F0A141E.
            int a = (bitmap[i] >>> 24) << 24;
            int i24 = i * n;
            bitmap[i] = (a | ((pixels24[i24] & 0xFF) << 16) | ((pixels24[i24 + 1] & 0xFF) << 8) | (pixels24[i24 + 2] & 0xFF));
        }
    }
}
