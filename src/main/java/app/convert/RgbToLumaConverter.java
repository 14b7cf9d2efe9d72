/*
 * Converts 0xRRGGBB pixels to one luma byte each, using a precomputed 16.16 fixed-point table of
 * eight 256-entry sub-tables. convertPixels reads only the first three sub-tables, which hold the
 * red, green and blue luma weights; it sums the three lookups and shifts the total down by 16.
 */
package app.convert;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import app.jpeg.segment.BlockCoder;
import css.values.ComponentLookup;

public class RgbToLumaConverter extends BlockCoder {

	/**
	 * Pre-calculated fixed-point lookup table for RGB -> Luma conversion
	 */
	public static final int[] lumaTable = new int[2048];
	static {
		for (int p = 0; p <= 255; p++) {
			// Entry p holds the weight times p, so a single lookup replaces a multiply for each
			// channel.
			lumaTable[p] = toFixed(0.299) * p;
			lumaTable[p + 256] = toFixed(0.587) * p;

			/*
			 * This table includes the rounding term (+0x8000), pre-shifting by 16.
			 */
			lumaTable[p + 512] = toFixed(0.114) * p + 32768;
			lumaTable[p + 768] = -toFixed(0.16874) * p;
			lumaTable[p + 1024] = -toFixed(0.33126) * p;

			/*
			 * This table includes rounding (+0x8000 - 1) and offset (+128), pre-shifting by
			 * 16.
			 */
			lumaTable[p + 1280] = toFixed(0.5) * p + 8388608 + 32768 - 1;
			lumaTable[p + 1536] = -toFixed(0.41869) * p;
			lumaTable[p + 1792] = -toFixed(0.08131) * p;
		}
	}

	public RgbToLumaConverter(PixelConverter outFactory) {
		this.output = outFactory;
		this.quantTable = PixelFormat.grayscale();
	}

	/**
	 * Scales a fraction to 16.16 fixed point, adding 0.5 before conversion so that it rounds.
	 */
	private static int toFixed(double doubleValue) {
		return ComponentLookup.toInt(doubleValue * 65536.0d + 0.5d);
	}

	@Override
	protected final byte[] convertPixels(int[] pixelData) {

		byte[] result = new byte[pixelData.length];
		int index = 0;

		// each sub-table holds 256 entries
		int lookupTableEndExtent = lumaTable.length >> 3;
		for (int p = 0; p < pixelData.length; p++) {
			int pixel = pixelData[p];

			// Addition binds tighter than the shift, so the whole sum is shifted; for 0xFFFFFF the
			// weights total about 65536, giving 255.
			int y = lumaTable[((pixel >> 16) & 0xFF)]
					+ lumaTable[lookupTableEndExtent + ((pixel >> 8) & 0xFF)]
					+ lumaTable[(lookupTableEndExtent * 2) + (pixel & 0xFF)] >> 16;
			// No clamp is applied here; the cast keeps the low eight bits of the result.
			result[index++] = (byte) y;
		}
		
		return result;
	}
	
}
