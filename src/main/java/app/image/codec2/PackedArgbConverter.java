/*
 * Decodes one pixel from eight bytes, read as four low-byte-first 16-bit pairs for blue, green,
 * red and then alpha. Alpha comes from scaleIndex. Each color pair is combined with the alpha pair
 * and looked up in LinearSamples.lookupPacked. When that lookup throws IllegalStateException, the
 * channel falls back to lookupScaled and is then divided by alpha.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.imaging.lock.LockSpec;
import app.image.metafile.LockedRaster;
import app.image.stream.ByteStream;

public class PackedArgbConverter extends IndexedPixelConverter {
    public PackedArgbConverter(Bitmap2 bitmap, LockSpec lockSpec, LockedRaster myRaw) {
        super(bitmap, lockSpec, myRaw);
    }

    @Override
    protected final int readSample(ByteStream reader) {
        int b0 = reader.readByte();
        b0 &= 255;
        int b1 = reader.readByte();
        b1 &= 255;
        int b2 = reader.readByte();
        b2 &= 255;
        int b3 = reader.readByte();
        b3 &= 255;
        int b4 = reader.readByte();
        b4 &= 255;
        int b5 = reader.readByte();
        b5 &= 255;
        int b6 = reader.readByte();
        b6 &= 255;
        int b7 = reader.readByte();
        b7 &= 255;

        int origAlpha = b6;
        // The raw alpha pair sits in the top 16 bits of every lookup key, so each color's key is
        // that pair placed above the color's own two bytes.
        int hb4b5 = ((b6 << 16) | (b7 << 24));

        int alpha = scaleIndex(origAlpha, b7);

        long note = hb4b5 | (b5 << 8) | b4;
        int packedAlpha;
        int r;

        try {
            packedAlpha = LinearSamples.lookupPacked(note);
            r = packedAlpha & 255;
            // For red the packed result carries two values: the low byte is red, and the next byte
            // is the alpha used for the whole pixel if blue's lookup succeeds.
            packedAlpha = (packedAlpha >> 8) & 255;
        } catch(IllegalStateException e1) {
            // fall back to the scaled lookup, divided by alpha
            b5 = (b5 << 8) | b4;
            r = LinearSamples.lookupScaled(b5) & 255;
            // An alpha of 0 skips the division and keeps the scaled value; otherwise, for example,
            // 100 * 255 / 200 gives 127.
            if (alpha != 0) {
                r = Math.min(255, (r * 255) / alpha);
            }
            packedAlpha = alpha;
        }

        int g;
        try {
            note = hb4b5 | (b3 << 8) | b2;
            g = LinearSamples.lookupPacked(note) & 255;
        } catch(IllegalStateException e1) {
            b3 = (b3 << 8) | b2;
            b3 = LinearSamples.lookupScaled(b3) & 255;
            if (alpha != 0) {
                b3 = Math.min(255, (b3 * 255) / alpha);
            }
            g = b3;
            packedAlpha = alpha;
        }

        int b;
        try {
            note = hb4b5 | (b1 << 8) | b0;
            b = LinearSamples.lookupPacked(note) & 255;
            // Only a successful blue lookup replaces the scaleIndex alpha. It then takes red's
            // packed alpha, or the scaleIndex value if red or green fell back.
            alpha = packedAlpha;
        } catch(IllegalStateException e1) {
            int scaled = (b1 << 8) | b0;
            scaled = LinearSamples.lookupScaled(scaled) & 255;
            if (alpha != 0) {
                scaled = Math.min(255, (scaled * 255) / alpha);
            }
            b = scaled;
        }
        
        return b | (g << 8) | (r << 16) | (alpha << 24);
    }

    
}
