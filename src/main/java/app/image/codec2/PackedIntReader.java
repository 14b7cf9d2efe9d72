/*
 * Decodes one pixel from eight stream bytes. Blue, green and red each come from a little-endian
 * 16-bit value that LinearSamples.lookupScaled reduces to 8 bits. Two trailing bytes are combined by
 * scaleIndex into the alpha byte, and the result is packed as ARGB.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.image.stream.ByteStream;
import app.imaging.lock.LockSpec;

public class PackedIntReader extends IndexedPixelConverter {
    public PackedIntReader(Bitmap2 bitmap, LockSpec spec, LockedRaster raster) {
        super(bitmap, spec, raster);
    }

    @Override
    protected final int readSample(ByteStream stream) {
        // The first byte read is the low half of the 16-bit value, and the second is shifted into
        // the high half.
        int blue = LinearSamples.lookupScaled(((stream.readByte() & 0xFF) | ((stream.readByte() & 0xFF) << 8))) & 0xFF;
        int green = LinearSamples.lookupScaled(((stream.readByte() & 0xFF) | ((stream.readByte() & 0xFF) << 8))) & 0xFF;
        int red = LinearSamples.lookupScaled(((stream.readByte() & 0xFF) | ((stream.readByte() & 0xFF) << 8))) & 0xFF;
        int alpha = (stream.readByte() & 0xFF);
        int hdrAlpha = (stream.readByte() & 0xFF);
        return IndexedPixelConverter.scaleIndex(alpha, hdrAlpha) << 24 | (red << 16) | (green << 8) | blue;
    }
}
