/*
 * Decodes a pixel from six bytes, read as three low-byte-first 16-bit values, reducing each to 8
 * bits through LinearSamples.lookupScaled and returning an opaque ARGB int; blocks are written by a
 * CmykPixelWriter.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.imaging.lock.LockSpec;
import app.image.metafile.LockedRaster;
import app.image.stream.BlockIterator.BlockVisitor;
import app.image.stream.ByteStream;

public class PackedRgbConverter extends BasePixelConverter {

    public PackedRgbConverter(Bitmap2 b, LockSpec lockSpec, LockedRaster raster) {
        super(b, lockSpec, raster);
    }

    @Override
    protected final int readSample(ByteStream reader) {
        int s0 = reader.readByte();
        s0 &= 255;
        int s1 = reader.readByte();
        s1 &= 255;
        int s2 = reader.readByte();
        s2 &= 255;
        int s3 = reader.readByte();
        s3 &= 255;
        int s4 = reader.readByte();
        s4 &= 255;
        int s5 = reader.readByte();
        s5 &= 255;

        // The low byte comes first, so bytes 0x34 and 0x12 form 0x1234 before the lookup.
        s0 = LinearSamples.lookupScaled(s0 | (s1 << 8)) & 255;
        s2 = LinearSamples.lookupScaled((s3 << 8) | s2) & 255;
        s4 = LinearSamples.lookupScaled((s5 << 8) | s4) & 255;

        // Alpha is always 0xFF; the first pair fills the low byte and the third pair fills bits 16
        // to 23.
        return 255 << 24 | (s4 << 16) | (s2 << 8) | s0;
    }

    @Override
    protected final BlockVisitor createWriter() {
        return new CmykPixelWriter(this);
    }
}
