/*
 * Supplies a four-byte-per-pixel layout to the packing pipeline, splitting each int big-endian
 * into A, R, G, B bytes and describing the result as rgbIndexed8.
 */
package app.image.codec;

import app.file.ByteStream;
import app.geometry.StreamUtils;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;

public class ArgbPacker extends RasterPackerBase {

    @Override
    protected final byte[] encodeInts(int[] intervalBuffer) {
        byte[] bitmap32 = new byte[intervalBuffer.length * PixelFormat.rgbIndexed8().getChannelCount()];
        for (int i = 0; i < intervalBuffer.length; i++) {
            // The stride is fixed at 4 and must match the rgbIndexed8 channel count used for the
            // length; 0x80FF4020 becomes 80 FF 40 20.
            int i32 = i * 4;
            bitmap32[i32] = (byte) (intervalBuffer[i] >>> 24);
            bitmap32[i32 + 1] = (byte) (intervalBuffer[i] >> 16); //ARGB 32bPP
            bitmap32[i32 + 2] = (byte) (intervalBuffer[i] >> 8);
            bitmap32[i32 + 3] = (byte) intervalBuffer[i];
        }
        return bitmap32;
    }

    @Override
    protected final boolean canDecode(ByteStream srcProfile) {
        return StreamUtils.isCmykProfile(srcProfile);
    }


    @Override
    protected final PixelFormat getPixelFormat() {
        return PixelFormat.rgbIndexed8();
    }
}
