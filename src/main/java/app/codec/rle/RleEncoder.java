/*
 * Writes 4-bit palette indices for a rectangle of pixels. Each pixel is mapped through the cursor
 * and masked to its low nibble. Normally the values are packed two per byte into the caller's row
 * buffer. When the compression type is 2, rows are instead turned into run-length pairs, and the
 * result replaces the output through setBuffer.
 */
package app.codec.rle;

import app.css.state.BitRange;
import app.css.state.PackedPixelReader;
import app.css.state.BmpImage;
import app.array2.MathOps;
import app.util.primitive.ByteList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class RleEncoder extends PackedPixelReader {
    public RleEncoder(BmpImage image, SubStream stream, TextLayout2 blockCore) {
        super(image, stream, blockCore);
    }

    /**
     * Packs 4-bit pixel values into bytes. With compression type 2 (RLE4) every row is written as run-length
     * pairs into a new buffer instead.
     *
     * @param data (out) packed pixel bytes
     */
    @Override
    protected final void decodePixels(byte[] data, int[] pixels, Rect2 rect, BitRange range) {
        final int height = rect.getHeight();
        final int width = rect.getWidth();
        // Only compression type 2 takes the run-length path; every other value packs straight into
        // data.
        if ((int) getHeader().getCompression() == 2) {
            BitRange bitRange = range.copy();
            ByteList dst = new ByteList();

            for (int line = 0; line < height; ++line) {
                int i = width * line;
                int bufferIdx = bitRange.rowLength * line;
                int shift = bitRange.bitShift;
                ByteList row = new ByteList();
                int rest = width;
                int written = 0;
                int runLength = 0;
                byte runValue = 0;

                while (rest > 0) {
                    // (8 - shift) / 4 is how many nibbles still fit in the current byte: shift 0
                    // gives 2 and shift 4 gives 1, while rest caps it on the row's last byte.
                    int bitsWritten = MathOps.minInt(rest, (8 - shift) / 4);
                    byte w = data[bufferIdx];

                    for (int j = 0; j < bitsWritten; ++j) {
                        int v = getCursor().getBreak(pixels[i++]) & 15;
                        w = (byte) (v << 4 - shift & 255 | w & 255);
                        shift += 4;
                    }
                    // The first packed byte of a row seeds the run, so the check just below counts
                    // it as a match.
                    if (rest == width) {
                        runValue = w;
                    }
                    rest -= bitsWritten;

                    // Each packed byte adds its pixel count to the run count. Example: for a 6-pixel row whose
                    // packed bytes are A, A, B, the pair (4, A) is flushed when B arrives. Since
                    // written is then 4, not 6, the open run (2, B) is appended before the 0, 0
                    // pair.
                    if (w == runValue && runLength < 127) {
                        runLength += bitsWritten;
                    } else {
                        row.appendArray(new byte[]{(byte) runLength, runValue});
                        written += runLength;
                        runValue = w;
                        runLength = bitsWritten;
                    }
                    shift = 0;
                }
                if (written != width) {
                    row.appendArray(new byte[]{(byte) runLength, runValue, 0, 0});
                } else {
                    row.appendArray(new byte[]{0, 0});
                }
                // each row is prepended, so the last row comes first
                dst.insertAt(0, row.toArray());
            }
            // The closing 0, 1 pair follows the last row.
            dst.appendArray(new byte[]{0, 1});

            setBuffer(dst.toArray());
        } else {

            for (int line = 0; line < height; ++line) {
                int i = width * line;
                int bufferIdx = range.rowLength * line;
                int rest = width;

                int bitsWritten;
                // The row's first byte starts at range.bitShift; after it shift is reset to 0, so
                // every later byte takes two pixels.
                for (int shift = range.bitShift; rest > 0; rest -= bitsWritten) {
                    int bitPerPixel = (8 - shift) / 4;
                    bitsWritten = MathOps.minInt(rest, bitPerPixel);
                    byte w = data[bufferIdx];

                    for (int j = 0; j < bitsWritten; ++j) {
                        int v = getCursor().getBreak(pixels[i++]) & 15;
                        // Shifting by 4 - shift puts the pixel in the high nibble at shift 0 and
                        // in the low nibble at shift 4, and ORing keeps whatever bits the byte
                        // already held. Example: a 3-pixel row at shift 0 fills one byte with two
                        // pixels and puts the third in the high nibble of the next byte.
                        int compressedPixel = v << 4 - shift;
                        w = (byte) (w | compressedPixel & 255);
                        shift += 4;
                    }

                    data[bufferIdx++] = w;
                    shift = 0;
                }
            }
        }
    }
}
