/*
 * Decodes 16-bit little-endian pixels into opaque ARGB ints, choosing the bit layout once in the
 * constructor. When the image reports isRgb565, the fields are 5 red, 6 green and 5 blue bits;
 * otherwise they are 5 bits each, with the top bit ignored. Each row is read from stribe*y, two
 * bytes per pixel, and the target is filled densely. Every channel is scaled to 0..255 with
 * half-even rounding.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel2;

import app.array2.MathOps;
import app.css.state.AbstractBlockMode;
import app.css.state.BmpImage;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class Rgb565Decoder extends AbstractBlockMode
{

	/**
	 * Set at construction from bmpImage.isRgb565 and never changed; it selects the branch in
	 * transformToInts, where true means the 5-6-5 layout.
	 */
	private final boolean opaque;

	public Rgb565Decoder(BmpImage bmpImage,
		SubStream parentStream,
		ImageState palette)
	{
		super(bmpImage, parentStream, null, palette);
		opaque = bmpImage.isRgb565();
	}

	@Override
	public void transformToInts(int[] target, byte[] plain, Rect2 scan, int stribe)
	{
		if (!opaque) {
			Rect2 copy = scan.copy();

			int totalWidth = copy.getWidth();
			int totalHeight = copy.getHeight();

			int targetIndex = 0;
			int plainIndex = 0;

			for (int y = 0; y < totalHeight; y++) {

				plainIndex = (stribe * y);
				int idx = 0;
				int width = totalWidth;
				while (width-- > 0) {

					short deri;

					deri = (short) (0xFF & plain[plainIndex + idx * 2 + 0]);
					short si2 = (short) (0xFF & plain[plainIndex + idx * 2 + 1]);

					// The low byte comes first, so the bytes 0x1F, 0x00 give 0x001F. The compound
					// |= narrows the result to short, which may go negative, but the masks below
					// clear the sign-extended bits.
					deri |= si2 << 8;

					// the highest bit is unused, then 5 bits each of red, green and blue.
					short red1 = (short) ((deri & 0b0111110000000000) >> 10);
					short green1 = (short) ((deri & 0b0000001111100000) >> 5);
					short blue1 = (short) ((deri & 0b0000000000011111));

					// each 5 bit channel is scaled from 0..31 to 0..255.
					int ibl = TypeUtil.toInt(MathOps.roundHalfEven(blue1 * ((double) 0xFF / 0b11111)));
					int igr = TypeUtil.toInt(MathOps.roundHalfEven(green1 * ((double) 0xFF / 0b11111)));
					int ire = TypeUtil.toInt(MathOps.roundHalfEven(red1 * ((double) 0xFF / 0b11111)));

					int out = 0xFF000000 | ire << 16 | igr << 8 | ibl;
					target[targetIndex++] = out;
					idx++;

				}

			}
		} else {
			Rect2 copy = scan.copy();

			int totalWidth = copy.getWidth();
			int totalHeight = copy.getHeight();

			int targetIndex = 0;
			int plainIndex = 0;

			for (int y = 0; y < totalHeight; y++) {

				plainIndex = (stribe * y);
				int idx = 0;
				int width = totalWidth;
				while (width-- > 0) {

					short deri;

					deri = (short) (0xFF & plain[plainIndex + idx * 2 + 0]);
					short si2 = (short) (0xFF & plain[plainIndex + idx * 2 + 1]);

					deri |= si2 << 8;

					// 5 bits red, 6 bits green, 5 bits blue.
					short red1 = (short) ((deri & 0xf800) >> 11); //1111100000000000
					short green1 = (short) ((deri & 0x07e0) >> 5); // 0000011111100000
					short blue1 = (short) ((deri & 0x001f)); // 0000000000011111

					int ibl = TypeUtil.toInt(MathOps.roundHalfEven(blue1 * ((double) 0xFF / 0b11111)));
					// Green has six bits, so it is scaled by 255/63: a raw 32 gives 129.52, which
					// rounds to 130. In the five-bit channels, a raw 31 gives exactly 255.
					int igr = TypeUtil.toInt(MathOps.roundHalfEven(green1 * ((double) 0xFF / 0b111111)));
					int ire = TypeUtil.toInt(MathOps.roundHalfEven(red1 * ((double) 0xFF / 0b11111)));

					int out = ire << 16 | igr << 8 | ibl | 0xFF000000;
					target[targetIndex++] = out;
					idx++;

				}

			}
		}
	}

	public boolean getOpaque()
	{
		return opaque;
	}

}
