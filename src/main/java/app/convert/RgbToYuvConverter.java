/*
 * Converts 0xRRGGBB pixels to three bytes each, Y then U then V, using a 16.16 fixed-point table
 * of nine 256-entry sub-tables, so each component costs three lookups, two adds and a shift. Y
 * reads the sub-tables at offsets 0, 256 and 512, U reads 1536, 1792 and 2048, and V reads 768,
 * 1024 and 1280.
 */
package app.convert;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import app.jpeg.segment.BlockCoder;
import css.values.ComponentLookup;

public class RgbToYuvConverter extends BlockCoder {

	/**
	 * Pre-calculated fixed-point lookup table for RGB -> YUV conversion
	 */
	public static final int[] yuvTable = new int[9 * 256];

	static {
		for (int p = 0; p < 256; p++) {
			yuvTable[p] = toFixed(0.299) * p;
			yuvTable[256 + p] = toFixed(0.587) * p;
			yuvTable[512 + p] = toFixed(0.114) * p;
			// The sub-tables at 768 and 2048 use the same 0.5 weight on different channels; only
			// the sub-tables at 2048 and 1280 carry the +128 offset, so U and V each receive it
			// exactly once.
			yuvTable[768 + p] = toFixed(0.5) * p;
			yuvTable[1536 + p] = -toFixed(0.16873589164785552) * p;
			yuvTable[1792 + p] = -toFixed(0.3312641083521444) * p;
			/**
			 * This table includes the offset (+128), pre-shifting by 16.
			 */
			yuvTable[2048 + p] = toFixed(0.5) * p + 8388608;
			yuvTable[1024 + p] = -toFixed(0.41868758915834514) * p;
			yuvTable[1280 + p] = -toFixed(0.08131241084165478) * p + 8388608;
		}
	}

	public RgbToYuvConverter(PixelConverter outFactory) {
		this.output = outFactory;
		this.quantTable = PixelFormat.ycbcr();
	}

	private static int toFixed(double doubleValue) {
		return ComponentLookup.toInt(doubleValue * 65536.0d + 0.5d);
	}

	@Override
	protected final byte[] convertPixels(int[] pixelData){

		byte[] result = new byte[pixelData.length * 3];
		int index = 0;

		for (int p = 0; p < pixelData.length; ++p){
			int pixel = pixelData[p];
			int red = ((pixel >> 16) & 0xFF);
			int green = ((pixel >> 8) & 0xFF);
			int blue = (pixel & 0xFF);

			// No rounding term is stored, so the shift rounds down; pure red 0xFF0000 gives
			// roughly Y 76, U 84 and V 255.
			int y = yuvTable[red] + yuvTable[256 + green] + yuvTable[512 + blue] >> 16;
			int u = yuvTable[1536 + red] + yuvTable[1792 + green] + yuvTable[2048 + blue] >> 16;
			int v = yuvTable[768 + red] + yuvTable[1024 + green] + yuvTable[1280 + blue] >> 16;
			
			// An arithmetic shift keeps negative sums negative, so each component is clamped to
			// 0..255 before the byte cast.
			if (y < 0) {
				y = 0;
			} else if (y > 255){
				y = 255;
			}
			
			if (u < 0) {
				u = 0;
			} else if (u > 255){
				u = 255;
			}
			
			if (v < 0) {
				v = 0;
			} else if (v > 255){
				v = 255;
			}
			
			result[index++] = (byte)y;
			result[index++] = (byte)u;
			result[index++] = (byte)v;
		}
		
		return result;
	}

}
