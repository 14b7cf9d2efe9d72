/*
 * Decodes 32-bit pixels, stored blue, green, red, alpha, into packed ARGB ints. One case drops the
 * stored alpha: compression is 0, the DIB header's class is BaseHeader and its size is 40. In that
 * case onRowsRead forces every fourth row byte to 255, and transformToInts writes 0xFF as
 * the alpha. In every other case the stored alpha byte is kept.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel2;

import app.array2.ObjectUtil;
import app.css.state.AbstractBlockMode;
import app.css.state.BmpImage;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.imaging.png.BaseHeader;

public class Argb32Decoder extends AbstractBlockMode
{

	/**
	 * Creates a new processor.
	 */
	public Argb32Decoder(BmpImage bmpImage,
		SubStream parentStream,
		ImageState paletteInstance)
	{
		super(bmpImage, parentStream, null, paletteInstance);
	}

	/**
	 * {@inheritDoc }
	 */
	@Override
	public void onRowsRead(byte[] rows)
	{

		if (getHeader().getCompression() != 0) {
			return;
		}

		// no compression is set. 
		if (ObjectUtil.classOf(getHeader().getDibHeader()) != TypeUtil.typeOf(BaseHeader.class)) {
			return;
		}

		// The header size is read as an unsigned 32-bit value widened to long, so a negative int
		// cannot be taken for a large size.
		long headerSize = 0xFFFFFFFFL & getHeader().getDibHeader().getDuration();
		if (headerSize != 40) {
			return;
		}

		// for this header type the alpha byte of every pixel is set to 255.
		for (int a = 3; a < rows.length; a += 4) {
			rows[a] = (byte) -1;
		}

	}

	/**
	 * Transform the plain data into 8bit-ARGB integers of Color.argb.
	 */
	@Override
	public void transformToInts(int[] target, byte[] plain, Rect2 dim, int stribe)
	{
		int length = dim.getWidth() * dim.getHeight();

		// i counts output pixels and j counts input bytes. j moves four bytes per pixel from the
		// start of plain, with no per-row offset.
		int i = 0;
		int j = 0;

		long compregge = getHeader().getCompression();

		if (compregge == 0
			&& ObjectUtil.classOf(getHeader().getDibHeader()) == TypeUtil.typeOf(BaseHeader.class)
			&& (getHeader().getDibHeader().getDuration() & 0xFFFFFFFFL) == 40) {
			// this combination of formats ignores the alpha channel.

			while (i < length) {
				int b = 0xFF & plain[j++];
				int g = 0xFF & plain[j++];
				int r = 0xFF & plain[j++];
				j++;
				target[i++] = b | (g << 8) | (r << 16) | 0xFF000000;
			}

		} else {
			while (i < length) {
				int b = 0xFF & plain[j++];
				int g = 0xFF & plain[j++];
				int r = 0xFF & plain[j++];
				int a = 0xFF & plain[j++];
				target[i++] = b | (g << 8) | (r << 16) | (a << 24);
			}
		}

	}

}
