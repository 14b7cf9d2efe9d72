/*
 * Expands 4-bit pixel rows into ints, two pixels per byte, by passing each nibble, 0 to 15, to the
 * parent's getLineWidth. Rows start at w*y in the source and at getWidth()*y in the target. An odd
 * region x position swaps which nibble is read first.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel2;

import app.css.state.AbstractBlockMode;
import app.css.state.BmpImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class Indexed4BitDecoder extends AbstractBlockMode
{

	public Indexed4BitDecoder(BmpImage bmpImage,
		SubStream parentStream, TextLayout2 parent, ImageState paletteInstance)
	{

		super(bmpImage, parentStream, parent, paletteInstance);

	}

	/**
	 * Transform the plain data into pixel with palette colors.
	 */
	@Override
	public void transformToInts(int[] target, byte[] plain, Rect2 scan, int w)
	{

		int targetIndex = 0;
		int plainIndex = 0;

		int y = 0;

		while (y < scan.getHeight()) {

			targetIndex = (scan.getWidth() * y);
			plainIndex = w * y; // index in plain is in scanline system. 

			int scanline = scan.getX() % 2;  // nibble offset of the first pixel within its byte.

			int x = 0;
			while (x < scan.getWidth()) {
				int b = 0xFF & plain[plainIndex + x / 2];

				// the first pixel is in the high nibble.
				int offset = 1 - x % 2;
				offset -= scanline;
				// This turns the nibble position into a shift of 0 or 4. With getX() odd, x 0
				// gives (1-0-1)<<2 = 0, the low nibble, and x 1 gives -4, which wraps to 4, the
				// high nibble.
				offset <<= 2;
				if(offset < 0)
				{
					offset += 8;
				}

				int ba = 0xF & (b >> (offset));

				target[targetIndex++] = getParent().getLineWidth(ba);

				x++;
			}
			y++;
		}
	}

	@Override
	public boolean isDone()
	{
		return false;
	}

}
