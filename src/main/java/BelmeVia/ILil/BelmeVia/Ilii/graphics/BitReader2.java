/*
 * When the class loads, it registers a JpegColorSpace pairing BitReader2 with Integer; the private
 * constructor prevents any instances.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.BitFlags;

public final class BitReader2 extends BitFlags {
	static {
		BitFlags.register(new JpegColorSpace(BitReader2.class, Integer.class));
	}

	private BitReader2() {}
};
