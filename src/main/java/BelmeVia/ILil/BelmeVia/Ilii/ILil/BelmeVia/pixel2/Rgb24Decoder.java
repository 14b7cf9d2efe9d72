/*
 * Converts rows of 24-bit pixels, stored blue, green, red, into opaque packed ARGB integers. Each
 * row is read from its stride offset in the source, and the results are written densely into the
 * target, width values per row.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel2;

import app.css.state.AbstractBlockMode;
import app.css.state.BmpImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class Rgb24Decoder extends AbstractBlockMode
{

	public Rgb24Decoder(BmpImage bmpImage, SubStream parentStream, ImageState palette)
	{
		super(bmpImage, parentStream, null, palette);
	}

	/**
	 * Transform the plain BGR data into opaque integers of Color.argb.
	 */
	@Override
	public void transformToInts(int[] target, byte[] plain, Rect2 scan, int rowStribe)
	{

		int width = scan.getWidth();
		int height = scan.getHeight();

		int scanline = 0;
		int targetIndex = 0;
		for (int y = 0; y < height; y++) {
			// Each row starts at rowStribe*y, so any padding at the end of a source row is
			// skipped. For example, the bytes 0x10, 0x20, 0x30 become 0xFF302010.
			scanline = (rowStribe * y);
			int tw = width;
			while (tw-- > 0) {
				int b = 0xFF & plain[scanline++];
				int g = 0xFF & plain[scanline++];
				int r = 0xFF & plain[scanline++];
				
				target[targetIndex++] = 0xFF000000 | b | (g << 8) | (r << 16) ;
			}
		}
	}

}
