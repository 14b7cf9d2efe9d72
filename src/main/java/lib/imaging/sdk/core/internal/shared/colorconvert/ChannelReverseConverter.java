/*
 * Copies three-byte pixels with their byte order reversed, so b0 b1 b2 land as b2 b1 b0; rows
 * start sourceLineSize and dstStride apart from the given offsets, and srcBits is not read.
 */
package lib.imaging.sdk.core.internal.shared.colorconvert;

import image.color.convert.ColorConverter;

class ChannelReverseConverter extends ColorConverter {
    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcBits, int width, int height, byte[] dst, int dstOffset, int dstStride) {
        for (int y = 0; y < height; y++) {
            int srcPos = this.sourceLineSize * y + srcOffset;
            int dstPos = y * dstStride + dstOffset;
            int x = 0;
            while (x < width) {
                int srcPos2 = srcPos + 1;
                byte b = src[srcPos];
                int srcPos3 = srcPos2 + 1;
                byte b2 = src[srcPos2];
                byte b3 = src[srcPos3];
                int dstPos2 = dstPos + 1;
                dst[dstPos] = b3;
                int dstPos3 = dstPos2 + 1;
                dst[dstPos2] = b2;
                dst[dstPos3] = b;
                // Each pixel advances both positions by three bytes.
                x++;
                dstPos = dstPos3 + 1;
                srcPos = srcPos3 + 1;
            }
        }
    }
}
