/*
 * Encodes one ARGB pixel as eight bytes. Blue, green and red are each replaced by a 16-bit entry
 * from FontSet's lookup table chosen by the channel and alpha, then written high byte first. Alpha
 * follows in two scaled bytes.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.stream.ByteStream;
import app.imaging.lock.LockSpec;

public class ByteCodeWriter extends CmykDecoderBase {
    public ByteCodeWriter(Bitmap2 bitmap, LockSpec spec) {
        super(bitmap, spec);
    }

    private static void writeDeltaPair(ByteStream stream, int pixel, int alpha) {
        // The table index puts the channel in the high byte and alpha in the low byte. The 0xFFFF
        // mask keeps it within 65536 entries.
        int compressed = LinearSamples.premultipliedTable()[((pixel << 8) | alpha) & 0xFFFF];
        stream.writeByte((byte) (compressed >> 8));
        stream.writeByte((byte) (compressed));
    }

    @Override
    protected final void writePixel(int pixel, ByteStream target) {
        int alpha = (pixel >>> 24);
        int blue = pixel & 0xFF;
        int green = pixel >> 8 & 0xFF;
        int red = pixel >> 16 & 0xFF;
        writeDeltaPair(target, blue, alpha);
        writeDeltaPair(target, green, alpha);
        writeDeltaPair(target, red, alpha);
        // Alpha times 32 is split by 255 into remainder and quotient. For example, alpha 255 gives
        // 8160, which is written as bytes 0 and 32.
        int unit = (alpha & 0xFF) << 5;
        target.writeByte((byte)(unit % 255));
        target.writeByte((byte)(unit / 255));
    }
}
