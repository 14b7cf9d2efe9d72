/*
 * Registers image format names as single-bit flags, so a set of formats fits in one long value.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.BitFlags;

final class ImageFormat extends BitFlags.SingleBitFlags{
	/**
	 Initializes a new instance of the ImageFormat class and registers its named values.
	 */
	ImageFormat(final Class type, final Class assembly) {
        super(type, assembly);
		// After Undefined (0), each value is a distinct power of two, so Png|Jpeg is 16+8=24. The
		// values 128 and 256 have no name, so Jpeg2000 jumps from Psd's 64 to 512.
		addEntry("Undefined", (long) 0);
		addEntry("Custom", (long) 1);
		addEntry("Bmp", (long) 2);
		addEntry("Gif", (long) 4);
		addEntry("Jpeg", (long) 8);
		addEntry("Png", (long) 16);
		addEntry("Tiff", (long) 32);
		addEntry("Psd", (long) 64);
		addEntry("Jpeg2000", (long) 512);
		addEntry("Djvu", (long) 1024);
		addEntry("Webp", (long) 2048);
		addEntry("Emf", (long) 4096);
		addEntry("Dicom", (long) 8192);
		addEntry("Svg", (long) 16384);
		addEntry("Wmf", (long) 32768);
		addEntry("Dng", (long) 65536);
		addEntry("Odg", (long) 131072);
		addEntry("Eps", (long) 262144);
		addEntry("Cdr", (long) 524288);
		addEntry("Cmx", (long) 1048576);
		addEntry("Otg", (long) 2097152);
    }
}
