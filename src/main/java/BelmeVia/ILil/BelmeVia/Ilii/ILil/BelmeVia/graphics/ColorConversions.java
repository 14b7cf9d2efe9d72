/*
 * Converts colors to PackedCmykColor. fromRgb inverts each RGB channel and pulls out the shared
 * black. fromColorSpace runs three components through a ColorTransform, then either packs four
 * outputs directly or sends three outputs through fromRgb.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics;

import app.canvas.ArgbColor;
import color.icc.ColorTransform;
import app.arrays.TypeUtil;
import app.array2.MathOps;

/**
 * Provides convenience functionality for converting colors to packed CMYK
 * colors.
 */
public class ColorConversions {
	/**
	 * Converts from the specified rgb value to a cmyk value.
	 */
	public static PackedCmykColor fromRgb(int rgb) {
		// Only the low 24 bits are read, so any alpha bits are ignored.
		int b = 255 - (rgb & 0xFF);
		int g = 255 - ((rgb >> 8) & 0xFF);
		int k = MathOps.minInt(b, g);
		int r = 255 - ((rgb >> 16) & 0xFF);

		k = MathOps.minInt(k, r);

		// Pure black gives k = 255, which would make basescale zero, so it skips the division. For
		// orange 0xFF8000: r = 0, g = 127, b = 255 and k = 0, giving C 0, M 127, Y 255, K 0.
		if ((k < 255)) {
			int basescale = (255 - k);
			int c = (255 * (r - k)) / basescale;
			int m = (255 * (g - k)) / basescale;
			int y = (255 * (b - k)) / basescale;

			return PackedCmykColor.fromCmyk(c, m, y, k);
		} else {
			return PackedCmykColor.fromCmyk(0, 0, 0, k);
		}
	}

	/**
	 * Converts a color through the given transform to a cmyk value.
	 */
	public static PackedCmykColor fromColorSpace(int c1, int c2, int c3,
			int c4, ColorTransform xform) {
		// scale the last three components to the range 0-1
		double[] src = new double[] { c2 / ((double) 255),
				c3 / ((double) 255), c4 / ((double) 255) };
		// Any channel count other than 3 is treated as four-channel output.
		boolean wantCMYK = (xform.outputChannels() != 3);

		double[] dst = ((wantCMYK ? (new double[4]) : (new double[3])));
		xform.transformDouble(src, dst);

		// Keeping only the low 8 bits means fromCmyk's range check can never throw.
		int r = TypeUtil.toInt(dst[0] * 255) & 0xff;
		int g = TypeUtil.toInt(dst[1] * 255) & 0xff;
		int b = TypeUtil.toInt(dst[2] * 255) & 0xff;

		if (wantCMYK) {
			int k = TypeUtil.toInt(dst[3] * 255) & 0xff;
			return PackedCmykColor.fromCmyk(r, g, b, k);
		} else {
			ArgbColor comp = ArgbColor.fromArgbComponents(255, r, g,
					b);
			return fromRgb(comp.getValue());
		}
	}
}
