/*
 * Writes each pixel as its four bytes, lowest first, which is blue, green, red, alpha for an ARGB
 * value. It leaves pixel codes unmapped and hands block traversal to a SampleForwarder bound to
 * this encoder.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.stream.BlockIterator;
import app.image.stream.ByteStream;
import app.imaging.lock.LockSpec;

public class Fixed32Writer extends AbstractByteEncoder {
    public Fixed32Writer(Bitmap2 bitmap, LockSpec spec) {
        super(bitmap, spec);
    }

    @Override
    protected final void writePixel(int pixel, ByteStream target) {
        target.writeByte((byte)(pixel));
        target.writeByte((byte)(pixel >> 8));
        target.writeByte((byte)(pixel >> 16));
        target.writeByte((byte)(pixel >>> 24));
    }

    @Override
    protected final int mapIndex(int pixelCode) {
        return pixelCode;
    }

    @Override
    protected BlockIterator.BlockVisitor createWriter() {
        return new SampleForwarder(this);
    }
}
