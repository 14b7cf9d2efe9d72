/*
 * Turns two-byte 555 pixels into four bytes each by way of fractional channel values. Pure black
 * and pure white are written directly, and every other color goes through the division.
 */
package image.color.convert;

class Rgb16ToCmyk extends ColorConverter {

	@Override
	protected final void convertRows(byte[] src, int srcStart, int x, int width, int height, byte[] cmyk, int dstStart, int dstLineSize) {
		ColorPacker.RgbTriple trgb = new ColorPacker.RgbTriple();
		byte c, m, y, k;
		for (int j = 0; j < height; j++) {
			int srcPos = srcStart + j * sourceLineSize;
			int dstIdx = dstStart + j * dstLineSize;
			int srcIdx = 0;
			for (int l = 0; l < width; l++) {
				ColorPacker.expand555((src [srcPos + srcIdx + 0] & 0xFF) | ((src [srcPos + srcIdx + 1] & 0xFF) << 8), trgb);
				// The all-zero case also keeps the division below from reaching 1 - kl = 0.
				if (trgb.blue == 0 && trgb.green == 0 && trgb.red == 0) {
					cmyk [dstIdx++] = (byte) 0;
					cmyk [dstIdx++] = (byte) 0;
					cmyk [dstIdx++] = (byte) 0;
					cmyk [dstIdx++] = (byte) 0;
				} else if (trgb.blue == 255 && trgb.green == 255 && trgb.red == 255) {
					cmyk [dstIdx++] = (byte) 0xff;
					cmyk [dstIdx++] = (byte) 0xff;
					cmyk [dstIdx++] = (byte) 0xff;
					cmyk [dstIdx++] = (byte) 0xff;
				} else {
					double cl = 1.0 - trgb.blue / 255.0;
					double ml = 1.0 - trgb.green / 255.0;
					double yl = 1.0 - trgb.red / 255.0;

					double kl = Math.min(Math.min(Math.min(1.0, yl), ml), cl);
					cl = (cl - kl) / (1 - kl);
					ml = (ml - kl) / (1 - kl);
					yl = (yl - kl) / (1 - kl);
					kl = 1 - kl;

					// With red=255 and green=blue=0: cl=ml=1, yl=0, kl=0, so the bytes written are
					// y=255, m=0, c=0 and k=255.
					c = (byte) Math.max(0, Math.min(255, (1.0 - cl) * 255 * kl));
					m = (byte) Math.max(0, Math.min(255, (1.0 - ml) * 255 * kl));
					y = (byte) Math.max(0, Math.min(255, (1.0 - yl) * 255 * kl));
					// Casting 255.0 to byte stores 0xff.
					k = (byte) Math.max(0, Math.min(255, kl * 255));

					cmyk [dstIdx++] = y;
					cmyk [dstIdx++] = m;
					cmyk [dstIdx++] = c;
					cmyk [dstIdx++] = k;
				}
				srcIdx += 2;
			}
		}
	}
}
