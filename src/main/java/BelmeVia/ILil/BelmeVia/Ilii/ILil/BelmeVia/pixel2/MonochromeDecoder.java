/*
 * Expands 1-bit pixel rows into ints by passing each bit, 0 or 1, to the parent's getLineWidth.
 * Each source row starts at lineWidth*y and each target row at width*y. The region's x position
 * modulo 8 shifts which bit of a byte is read for a pixel.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel2;

import app.css.state.AbstractBlockMode;
import app.css.state.BmpImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class MonochromeDecoder extends AbstractBlockMode
{

	/**
	 * Creates a new instance.
	 */
	public MonochromeDecoder(BmpImage bmpImage,
		SubStream parentStream,
		TextLayout2 parent,
		ImageState paletteInstance)
	{
		super(bmpImage, parentStream, parent, paletteInstance);
	}

	/**
	 * Transform the plain 1 bit data into palette colors.
	 */
	@Override
	public void transformToInts(int[] target, byte[] plain, Rect2 dim, int lineWidth)
	{
		int height = dim.getHeight();
		int width = dim.getWidth();

		TextLayout2 parent = getParent();

		int targetIndex = 0;
		int plainIndex = 0;

		for (int y = 0; y < height; y++) {
			targetIndex = (width * y);
			plainIndex = lineWidth * y; // index in plain is in scanline system. 
			int scan = dim.getX() % 8;  // bit offset of the first pixel within its byte.

			for (int x = 0; x < width; x++) {
				int b = 0xFF & plain[plainIndex + x / 8];

				// the first pixel is in the most significant bit.
				int offset = (7 - x % 8);
				// A worked example with getX() equal to 3: for x 0 the offset is 7-0-3 = 4, and
				// for x 5 it is 7-5-3 = -1, which wraps to 7.
				offset -= scan;
				if(offset < 0)
				{
					offset += 8;
				}

				int ba = (b >> (offset)) & 1;
				target[targetIndex++] = parent.getLineWidth(ba);
			}
		}
	}

}
