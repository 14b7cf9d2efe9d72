/*
 * Color model for sRGB pixels with three 16-bit components and no alpha, 48 bits per pixel and
 * unsigned short samples. bandOffsets gives one band per component, numbered 0 to 2.
 */
package image.colormodel;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;

public class Rgb48ColorModel extends ComponentColorModel {
    public static final int[] bandOffsets = new int[]{
            0, 1, 2
    };

    public Rgb48ColorModel() {
        super(
                ColorSpace.getInstance(ColorSpace.CS_sRGB),
                new int[]{16, 16, 16, 0},
                false, // add no alpha channel
                false,
                Transparency.OPAQUE,
                DataBuffer.TYPE_USHORT);

    }
}
