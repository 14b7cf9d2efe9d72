/*
 * Decodes 1-bit-per-pixel input from the locked raster into the image. When the region's left edge
 * falls on a byte boundary, whole bytes are copied row by row straight into the image's byte
 * buffer. Otherwise a RegionIterator walks the region bit by bit through a BitStream, and Font2
 * writes into the raster. toArgb maps bit value 0 to opaque black and every other value
 * to opaque white.
 */
package app.image.codec2;

import app.canvas.ArgbColor;
import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.image.stream.BitStream;
import app.image.stream.ByteStream;
import app.image.stream.RegionIterator;
import app.imaging.lock.LockSpec;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

public class BitPackedDecoder extends TransformBase {
    /**
     * Both ARGB values are computed once and returned by toArgb for every pixel lookup.
     */
    private static final int whitePixel = ArgbColor.fromArgbComponents(255, 255, 255, 255).getValue();
    private static final int blackPixel = ArgbColor.fromArgbComponents(255, 0, 0, 0).getValue();

    public BitPackedDecoder(Bitmap2 bitmap2, LockSpec lockSpec, LockedRaster lockedRaster) {
        super(bitmap2, lockSpec, lockedRaster);
    }

    @Override
    protected final ByteStream newStream(byte[] bytes) {
        return new BitStream(this.width, this.rowPadding, bytes);
    }

    @Override
    protected final void decodeBits() {
        byte[] inputBytes = getInputBytes();
        if (this.offsetX % 8 == 0) {
            // Byte-aligned region: copy whole bytes per row and mask the trailing partial byte.
            byte[] data = ((DataBufferByte) getDataBuffer()).getData();
            // Target rows are the image width rounded up to whole bytes, so a width of 10 gives 2
            // bytes per row.
            int targetRowBytes = (int) Math.ceil(getImage().getWidth() / 8.0f);
            int sourceRowBytes = (int) Math.ceil(this.width / 8.0f);
            // This is the number of region bits in the last source byte: a width of 13 gives
            // sourceRowBytes 2 and tailBits 5.
            int tailBits = this.width % 8;
            // offsetX counts pixels, and at one bit per pixel it is divided by 8 to give the
            // starting byte column.
            int targetOffset = (this.offsetY * targetRowBytes) + (this.offsetX / 8);
            int sourceOffset = 0;
            for (int row = 0; row < this.height; row++) {
                if (tailBits == 0) {
                    System.arraycopy(inputBytes, sourceOffset, data, targetOffset, sourceRowBytes);
                } else {
                    System.arraycopy(inputBytes, sourceOffset, data, targetOffset, sourceRowBytes - 1);
                    // The mask keeps the top tailBits bits, most significant bit first. With
                    // tailBits 5, (-1 << 3) & 255 is 0xF8, so the low three bits of the final byte
                    // keep the image's existing pixels.
                    int mask = ((-1) << (8 - tailBits)) & 255;
                    data[(targetOffset + sourceRowBytes) - 1] = (byte) ((inputBytes[(sourceOffset + sourceRowBytes) - 1] & mask) | (data[(targetOffset + sourceRowBytes) - 1] & ~mask));
                }
                targetOffset += targetRowBytes;
                // Source rows are sourceRowBytes plus rowPadding padding bytes apart.
                sourceOffset += sourceRowBytes + this.rowPadding;
            }
            return;
        }
        WritableRaster raster = getRaster2();
        ByteStream reader = newStream(inputBytes);
        new RegionIterator(this.offsetX, this.offsetY, this.width, this.height, reader)
                .traverse(new Font2(this, raster));
    }

    @Override
    protected final int toArgb(int index) {
        if (index == 0) {
            return blackPixel;
        }
        return whitePixel;
    }
}
