/*
 * Converts four-byte YCCK pixels to three-byte RGB. convertRows reads interleaved rows, and
 * gatherTableRows reads four separate planes in table over the columns of rect. Both invert each
 * byte, apply fixed coefficients to get three fractions, and pass them with the inverted K to
 * convertPixel. When destFormat.getBytesPerUnit() is 1, the result is written in reverse channel
 * order.
 */
package image.color.convert;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class YcckToRgb extends CachedColorConverter {

	/**
	 * Returns 0 or 255 whatever the bounds are, so it matches its name only when it is called with
	 * 0 and 255, as it is here.
	 */
	private static double clamp(double value, double lbound, double hbound) {
		if (value < lbound) return 0;
		if (value > hbound) return 255;
		return value;
	}

	@Override
	protected final void convertRows(byte[] yycck, int srcStart, int x, int width, int height, byte[] rgb, int dstStart, int dstLineSize) {
		int fmt = destFormat.getBytesPerUnit();
		boolean bgrx = fmt == 1;
		double[] cmyk = new double [4];
		double[] trgb = new double [3];
		double r_k, b_k, g_k;
		// Y Cb Cr K -> C M Y K -> R G B
		byte k, cb, cr, yc;
		for (int j = 0; j < height; j++) {
			// Each row restarts from srcStart and dstStart, which advance by their line sizes at
			// the end of the row.
			int srcIdx = srcStart;
			int dstIdx = dstStart;
			for (int m = 0; m < width; m++) {
				yc = (byte) (255 - (yycck [srcIdx++] & 0xFF));
				cr = (byte) (255 - (yycck [srcIdx++] & 0xFF));
				cb = (byte) (255 - (yycck [srcIdx++] & 0xFF));
				k = (byte) (255 - (yycck [srcIdx++] & 0xFF));
				// The offset 135.45984 is 128*(0.34414+0.71414). With all inverted inputs at 128,
				// r_k and b_k are 127 and g_k is about 127.03.
				r_k = 255 - ((yc & 0xFF) + 1.402 * (cb & 0xFF) - 128 * 1.402);
				b_k = 255 - ((yc & 0xFF) - .34414 * (cr & 0xFF) - .71414 * (cb & 0xFF) + 135.45984);
				g_k = 255 - ((yc & 0xFF) + 1.7718 * (cr & 0xFF) - 128 * 1.772);
				r_k = clamp(r_k, 0, 255);
				b_k = clamp(b_k, 0, 255);
				g_k = clamp(g_k, 0, 255);
				cmyk [0] = r_k / 255.0;
				cmyk [1] = b_k / 255.0;
				cmyk [2] = g_k / 255.0;
				cmyk [3] = (k & 0xFF) / 255.0;
				convertPixel(cmyk, trgb);
				if (bgrx) {
					rgb [dstIdx++] = TypeUtil.toByte(trgb[2] * 255.0);
					rgb [dstIdx++] = TypeUtil.toByte(trgb[1] * 255.0);
					rgb [dstIdx++] = TypeUtil.toByte(trgb[0] * 255.0);
				} else {
					rgb [dstIdx++] = TypeUtil.toByte(trgb[0] * 255.0);
					rgb [dstIdx++] = TypeUtil.toByte(trgb[1] * 255.0);
					rgb [dstIdx++] = TypeUtil.toByte(trgb[2] * 255.0);
				}
			}
			srcStart += sourceLineSize;
			dstStart += dstLineSize;
		}
	}

	@Override
	protected final void gatherTableRows(Rect2 rect, byte[][] table, int srcIdx, int block, int x, int height, byte[] dst, int j, int y, int srcLineSize) {
		int fmt = destFormat.getBytesPerUnit();
		boolean bgrx = fmt == 1;
		int dstIdx = j;
		double[] cmyk = new double [4];
		double[] trgb = new double [3];
		double r_k, g_k, b_k;
		byte yc, cr, cb, k;
		int right = rect.getRight(), left = rect.getLeft();
		for (int m = 0; m < height; m++) {
			for (int n = left; n < right; n++) {
				yc = table[0][n + srcIdx];
				cr = table[1][n + srcIdx];
				cb = table[2][n + srcIdx];
				k = table[3][n + srcIdx];

				yc = (byte) (255 - (yc & 0xFF));
				cr = (byte) (255 - (cr & 0xFF));
				cb = (byte) (255 - (cb & 0xFF));
				k = (byte) (255 - (k & 0xFF));

				r_k = 255 - ((yc & 0xFF) + 1.402 * (cb & 0xFF) - 128 * 1.402);
				b_k = 255 - ((yc & 0xFF) - .34414 * (cr & 0xFF) - .71414 * (cb & 0xFF) + 135.45984);
				g_k = 255 - ((yc & 0xFF) + 1.7718 * (cr & 0xFF) - 128 * 1.772);

				r_k = clamp(r_k, 0, 255);
				b_k = clamp(b_k, 0, 255);
				g_k = clamp(g_k, 0, 255);

				cmyk [0] = r_k / 255.0;
				cmyk [1] = b_k / 255.0;
				cmyk [2] = g_k / 255.0;
				cmyk [3] = (k & 0xFF) / 255.0;

				convertPixel(cmyk, trgb);
				if (bgrx) {
					dst[dstIdx++] = TypeUtil.toByte(trgb[2] * 255.0);
					dst[dstIdx++] = TypeUtil.toByte(trgb[1] * 255.0);
					dst[dstIdx++] = TypeUtil.toByte(trgb[0] * 255.0);
				} else {
					dst[dstIdx++] = TypeUtil.toByte(trgb[0] * 255.0);
					dst[dstIdx++] = TypeUtil.toByte(trgb[1] * 255.0);
					dst[dstIdx++] = TypeUtil.toByte(trgb[2] * 255.0);
				}
			}
			// Only the source moves to the next row.
			srcIdx += srcLineSize;
		}
	}

}
