/*
 * Encoder for 64-bit ARGB pixels (format 3424269), eight bytes a pixel: blue, green and red as
 * linear 16-bit samples low byte first, as the 48-bit encoder writes them, then alpha as the two
 * bytes the 64-bit transform reads back (alpha times 32, split by 255 into remainder and quotient).
 * Unlike the premultiplied 64-bit encoder, the colour is not scaled by alpha.
 */
package lib.shared.internal.imaging.engine.core.codec;

import app.canvas.Bitmap2;
import app.image.codec2.CmykDecoderBase;
import app.image.stream.ByteStream;
import app.imaging.lock.LockSpec;

public class EnumerationStateException extends CmykDecoderBase {
    public EnumerationStateException(Bitmap2 image, LockSpec area) {
        super(image, area);
    }

    private static void writeSample(ByteStream stream, byte channel) {
        byte[] sample = toShortBytes(channel);
        stream.writeByte(sample[0]);
        stream.writeByte(sample[1]);
    }

    @Override
    protected final void writePixel(int argb, ByteStream stream) {
        writeSample(stream, (byte) argb);
        writeSample(stream, (byte) (argb >> 8));
        writeSample(stream, (byte) (argb >> 16));
        // Alpha 255 gives 8160, written as bytes 0 and 32.
        int unit = ((argb >>> 24) & 0xFF) << 5;
        stream.writeByte((byte) (unit % 255));
        stream.writeByte((byte) (unit / 255));
    }
}
