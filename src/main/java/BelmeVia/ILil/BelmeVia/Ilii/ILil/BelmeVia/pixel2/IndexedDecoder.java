/*
 * Maps 8-bit pixel data to ints by passing each unsigned byte to the parent's getLineWidth. Each
 * row is read from totalWidth*y, and width results per row are written contiguously into the
 * target.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel2;

import app.css.state.AbstractBlockMode;
import app.css.state.BmpImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class IndexedDecoder extends AbstractBlockMode
{

	public IndexedDecoder(BmpImage bmpImage,
		SubStream parentStream,
		TextLayout2 parent,
		ImageState palette)
	{
		// The parent passed in here is the object that getParent returns in transformToInts, which
		// calls it once for every pixel.
		super(bmpImage, parentStream, parent, palette);
	}

	/**
	 * with 8 bit depth, each byte is an index into the palette.
	 */
	@Override
	public void transformToInts(int[] target, byte[] plain, Rect2 scan, int totalWidth)
	{
		int width = scan.getWidth();
		int height = scan.getHeight();

		int scanline = 0;
		int targetIndex = 0;
		for (int y = 0; y < height; y++) {
			scanline = (totalWidth * y);
			int tw = width;
			while (tw-- > 0) {
				// Masking with 0xff turns a byte such as -1 into 255, so the argument always lies
				// in 0..255.
				target[targetIndex++] = getParent().getLineWidth(0xff & plain[scanline++]);
			}
		}
	}

	@Override
	public boolean isDone()
	{
		return false;
	}

}
