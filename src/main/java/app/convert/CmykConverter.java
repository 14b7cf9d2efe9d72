/*
 * Turns packed RGB pixels into four bytes each in Y, Cb, Cr, K order. The constructor builds a
 * ColorTransform from two ICC profiles. convertPixels, an override of the BlockCoder hook, runs
 * each pixel through that transform and rescales the four inks. It then converts the first three
 * inks to YCbCr on inverted values and writes all four values inverted.
 */
package app.convert;

import icc.transform.ColorTransform;
import chunk.DecodeException;
import app.jpeg.segment.BlockCoder;
import app.geometry.IccProfiles;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import app.file.ByteStream;

public class CmykConverter extends BlockCoder {
	private final ColorTransform transform;

	public CmykConverter(PixelConverter writer, ByteStream profile, ByteStream defaultCmyk) {
		output = writer;
		quantTable = PixelFormat.YCCK();

		// readProfile is called twice, first with the given profile and then with the CMYK one.
		// Each call falls back to its built-in profile only when reading throws DecodeException.
		transform = new ColorTransform();

		// Fall back to the built-in profiles when a given one cannot be read.
		try {
			transform.readProfile(profile);
		} catch (DecodeException caught) {
			transform.readProfile(IccProfiles.loadSrgbProfile().getStream());
		}

		try {
			transform.readProfile(defaultCmyk);
		} catch (DecodeException caught) {
			transform.readProfile(IccProfiles.loadSwopProfile().getStream());
		}
	}

	/**
	 * Returns value limited to the range 0 to 255, so 300 gives 255 and -4 gives 0.
	 */
	private static double clamp(double value, double min, double max) {
		if (value < 0) {
			return 0;
		}

		if (value > 255) {
			return 255;
		}

		return value;
	}

	@Override
	protected final byte[] convertPixels(int[] source) {
		// Four output bytes per input pixel, so the array is the source length times four.
		byte[] target = new byte[source.length << 2];
		double[] rgb = new double[3];
		double[] input = new double[4];
		int i = 0;

		for (int index = 0; index < source.length; index++) {
			int rgbPixel = source[index];

			// Bits 16 to 23, 8 to 15 and 0 to 7 give red, green and blue scaled to 0..1; the top
			// byte is never read.
			rgb[0] = (((rgbPixel) >> (16)) & (0xFF)) / 255.0d;
			rgb[1] = (((rgbPixel) >> (8)) & (0xFF)) / 255.0d;
			rgb[2] = ((rgbPixel) & 0xFF) / 255.0d;
			transform.convertDouble(rgb, input);
			input[0] *= 255.0d;
			input[1] *= 255.0d;
			input[2] *= 255.0d;
			input[3] *= 255.0d;
			// The inks are inverted, converted to YCbCr and inverted back.
			input[0] = 255.0d - clamp(input[0], 0, 255);
			input[1] = 255.0d - clamp(input[1], 0, 255);
			input[2] = 255.0d - clamp(input[2], 0, 255);

			// Worked example: inverted inks of 255, 255 and 255 give y 255 and cb and cr of 128,
			// so the pixel is written as 0, 127, 127.
			double y = (0.299000d * input[0]) + (0.587000d * input[1]) + (0.114000d * input[2]);
			double cb = 128.00000d - (0.168740d * input[0]) - (0.331260d * input[1]) + (0.500000d * input[2]);
			double cr = (input[0] * 0.50000d) + 128.00000d - (0.41869d * input[1]) - (0.081310d * input[2]);

			target[i] = TypeUtil.toByte(255.0d - clamp(y, 0, 255));
			target[i + 1] = TypeUtil.toByte(255.0d - clamp(cb, 0, 255));
			target[i + 2] = TypeUtil.toByte(255.0d - clamp(cr, 0, 255));
			// K skips the YCbCr step and is only clamped and inverted, so a K of 255 is written as
			// 0.
			target[i + 3] = TypeUtil.toByte(255.0d - clamp(input[3], 0, 255));
			i += 4;
		}

		return target;
	}
}
