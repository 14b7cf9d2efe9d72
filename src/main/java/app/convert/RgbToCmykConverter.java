/*
 * Turns 0xRRGGBB pixels into four inverted CMYK bytes per pixel, choosing one of two paths at
 * construction. With both ICC profile streams given, a ColorTransform reads the input profile and
 * then the output profile, substituting the built-in sRGB or SWOP profile when one fails to
 * decode, and converts normalised RGB doubles through it. Otherwise a plain formula derives black
 * from the brightest channel and cyan, magenta and yellow from what remains.
 */
package app.convert;

import app.array2.MathOps;
import app.file.ByteStream;
import app.geometry.IccProfiles;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import app.jpeg.segment.BlockCoder;
import chunk.DecodeException;
import css.values.ComponentLookup;
import icc.transform.ColorTransform;

/**
 * Converts pixel sample arrays (r, g, b values in int array) into CYMK (4-channel) data.
 * It is optionally colour-managed using ICC profiles.
 */
public class RgbToCmykConverter extends BlockCoder {

	/**
	 * Null selects the formula path; this is set once in the constructor and never replaced.
	 */
	private final ColorTransform transform;

	public RgbToCmykConverter (PixelConverter outFactory,
			ByteStream inProfile, ByteStream outProfile) {
		this.output = outFactory;
		this.quantTable = PixelFormat.cmyk();

		// Load ICC profiles if specified
		if (inProfile != null && outProfile != null) {
			transform = new ColorTransform();
			try {
				transform.readProfile(inProfile);
			} catch (DecodeException ex) {
				// Only a DecodeException triggers the built-in fallback; any other failure from
				// readProfile propagates out of the constructor.
				transform.readProfile(IccProfiles.loadSrgbProfile().getStream());
			}
			try {
				transform.readProfile(outProfile);
			} catch (DecodeException ex) {
				transform.readProfile(IccProfiles.loadSwopProfile().getStream());
			}
		
		// No colour management
		} else {
			transform = null;
		}
	}

	private static double clamp(double val, double min, double max) {
		if (val < min)
			return min;
		else if (val > max)
			return max;
		else
			return val;
	}

	/**
	 * Converts 0xRRGGBB pixels into inverted CMYK bytes, four per pixel.
	 *
	 * @param pixelData An array of 0xRRGGBB pixel values.
	 */
	@Override
	protected final byte[] convertPixels (int[] pixelData){

		// ICC profiles specified - used color management
		if (transform != null){

			// Shifting left by two multiplies by four, giving one byte each for C, M, Y and K.
			byte[] result = new byte[pixelData.length << 2];
			double[] input = new double[3];
			double[] output = new double[4];
			int index = 0;

			for (int p = 0; p < pixelData.length; ++p) {
				int pixel = pixelData[p];

				// Normalize RGB between 0..1
				input[0] = (pixel >> 16 & 0xFF) / 255d;
				input[1] = (pixel >> 8 & 0xFF) / 255d;
				input[2] = (pixel & 0xFF) / 255d;

				// Convert via ICC profile transforms
				this.transform.convertDouble(input, output);

				/**
				 * CMYK values are stored inverted
				 */
				double c = 1 - output[0];
				double m = 1 - output[1];
				double y = 1 - output[2];
				double k = 1 - output[3];

				// CMYK inverted colour space is scaled from 0..255
				result[index++] = ComponentLookup.toByte(clamp(c * 255.0, 0, 255));
				result[index++] = ComponentLookup.toByte(clamp(m * 255.0, 0, 255));
				result[index++] = ComponentLookup.toByte(clamp(y * 255.0, 0, 255));
				result[index++] = ComponentLookup.toByte(clamp(k * 255.0, 0, 255));
			}

			return result;
		}

		// No color management
		byte[] result = new byte[pixelData.length << 2];
		int index = 0;

		for (int p = 0; p < pixelData.length; ++p){
			int pixel = pixelData[p];

			double r = (pixel >> 16 & 0xFF) / 255d;
			double g = (pixel >> 8 & 0xFF) / 255d;
			double b = (pixel & 0xFF) / 255d;

			/**
			 * Find k (black) value
			 */
			double tmp = MathOps.maxDouble(r, g);
			tmp = MathOps.maxDouble(b, tmp);

			double k = 1d - tmp;
			double m = 0d;
			double y = 0d;
			double c = 0d;

			// A largest channel under 0.001 counts as pure black, which also keeps the divisor
			// below away from zero; 0x000000 yields the bytes 255, 255, 255, 0.
			if (MathOps.abs(k - 1) < .001){
				//color is black, so cmy = 0;
			}
			else {
				// Example 0xFF8000: r is 1, g is about 0.502 and b is 0, so k is 0, c is 0, m is
				// about 0.498 and y is 1, and the inverted bytes are 255, about 128, 0 and 255.
				tmp = 1d - k;
				m =   (1d - g - k) / tmp;
				c =   (1d - r - k) / tmp;
				y =   (1d - b - k) / tmp;
			}

			// Invert for CMYK component space which be scaled 0..255
			result[index++] = ComponentLookup.toByte(clamp((1-c) * 255d, 0, 255));
			result[index++] = ComponentLookup.toByte(clamp((1-m) * 255d, 0, 255));
			result[index++] = ComponentLookup.toByte(clamp((1-y) * 255d, 0, 255));
			result[index++] = ComponentLookup.toByte(clamp((1-k) * 255d, 0, 255));
		}
		
		return result;
	}
}
