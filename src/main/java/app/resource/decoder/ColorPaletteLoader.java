/*
 * Supplies a `ThumbnailParser` with an `Int24ArrayProperty` target and decodes a colour palette
 * stored as three planes after a 28-byte header.
 */
package app.resource.decoder;

import app.format.values.Int24ArrayProperty;
import app.format.values.ThumbnailEntry;

public class ColorPaletteLoader extends ThumbnailParser {

    @Override
    protected final ThumbnailEntry createThumbnail() {
        return new Int24ArrayProperty();
    }

    @Override
    public int getResourceId() {
        return 1033;
    }

    @Override
    protected final int[] decodeRawPixels(byte[] raw, int pixelCount) {
        // Long arithmetic keeps `28 + 3 * pixelCount` from overflowing. For example, `pixelCount`
        // 2 needs at least 34 bytes.
        if (pixelCount < 0 || raw.length < 28L + 3L * pixelCount) {
            throw new IllegalArgumentException("The color palette resource data is corrupted.");
        }
        int[] pixels = new int[pixelCount];
        for (int i = 0; i < pixelCount; i++) {
            int offset = i + 28;
            int r = (raw[offset] + 256) & 0xFF;
            int g = (raw[offset + pixelCount] + 256) & 0xFF;
            int b = (raw[offset + (pixelCount * 2)] + 256) & 0xFF;
            // The first plane's byte goes to the low byte, the third plane's byte to bits 16–23,
            // and the top byte is fixed at 0xFF. For example, plane bytes 0x10, 0x20 and 0x30 give
            // 0xFF302010.
            pixels[i] = -16777216 | (b << 16) | (g << 8) | r;
        }
        return pixels;
    }
}
