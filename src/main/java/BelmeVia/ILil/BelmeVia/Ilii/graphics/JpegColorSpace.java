/*
 * Registers six named colour-space entries, with the values 0 through 5, in the mask-flag table
 * built by the superclass constructor.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.BitFlags;

final class JpegColorSpace extends BitFlags.MaskFlags {

	JpegColorSpace(Class cls, Class cls2) {
		super(cls, cls2);
		addEntry("Grayscale", 0L);
		addEntry("Bgr", 1L);
		addEntry("Rgb", 2L);
		addEntry("YCbCr", 3L);
		addEntry("Cmyk", 4L);
		addEntry("Ycck", 5L);
	}
}
