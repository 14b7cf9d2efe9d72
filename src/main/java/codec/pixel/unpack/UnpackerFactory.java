/*
 * Selects the stage that turns packed or 16-bit samples into one byte per sample; every stage it
 * builds wraps the given converter and forwards its result there.
 */
package codec.pixel.unpack;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;

public final class UnpackerFactory {
    /** Returns the converter for the given bit depth, or null if the depth needs no unpacking. */
    public static PixelConverter create(int bitDepth, boolean raw, PixelConverter pixelConverter) {
        if (bitDepth == 1) {
            return new Unpack1Bit(raw, pixelConverter);
        }
        if (bitDepth == 2) {
            return new Unpack2Bit(raw, pixelConverter);
        }
        if (bitDepth == 4) {
            return new Unpack4Bit(raw, pixelConverter);
        }
        // Depths 1, 2, 4 and 16 get a stage; any other depth, such as 8, yields null, which the
        // caller has to handle.
        if (bitDepth != 16) {
            return null;
        }
        return new Convert16To8Bit(raw, pixelConverter);
    }
}
