/*
 * Color model for sRGB pixels with four 16-bit components (red, green, blue and alpha), 64 bits
 * per pixel and unsigned short samples. The protected constructor lets subclasses choose
 * premultiplied alpha.
 */
package image.colormodel;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;

public class Rgba64ColorModel extends ComponentColorModel {

    public static final int[] bandOffsets = new int[]{
            0, 1, 2, 3
    };

    public Rgba64ColorModel() {
        this(false);
    }

    protected Rgba64ColorModel(boolean premult) {
        super(ColorSpace.getInstance(ColorSpace.CS_sRGB),
                new int[]{16, 16, 16, 16}, // bits
                true, premult, Transparency.TRANSLUCENT, DataBuffer.TYPE_USHORT
        );

    }
}
