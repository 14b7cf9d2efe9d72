/*
 * Chooses the AbstractBlockMode decoder for a bitmap header by its bits per pixel, passing the
 * ImageState to every one. Unlike PixelReaderFactory it accepts only compression 0 or 3, so RLE
 * headers are rejected here.
 */
package app.css.state;

import psd.error.NotSupportedException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel2.Argb32Decoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel2.Indexed4BitDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel2.IndexedDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel2.MonochromeDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel2.Rgb24Decoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel2.Rgb565Decoder;
import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class RgbPixelReaderFactory {
	public static AbstractBlockMode create(SubStream stream, BmpImage header, TextLayout2 plan, ImageState state) {
		if(header.getCompression() != 0 && header.getCompression() != 3) {
			throw new NotSupportedException("Compression other than RGB or Bitfields currently is not supported at the moment.");
		}
		
		AbstractBlockMode result;
		// The switch compares the header's raw bit count, so each case must match it exactly.
		switch (header.getBitsPerPixel()) {
		case 1:
			result = new MonochromeDecoder(header, stream, plan, state);
			break;
		case 4:
			result = new Indexed4BitDecoder(header, stream, plan, state);
			break;
		case 8:
			result = new IndexedDecoder(header, stream, plan, state);
			break;
		case 16:
			// As in PixelReaderFactory, only depths of 8 bits or fewer receive the palette plan.
			result = new Rgb565Decoder(header, stream, state);
			break;
		case 24:
			result = new Rgb24Decoder(header, stream, state);
			break;
		case 32:
			result = new Argb32Decoder(header, stream, state);
			break;
		// Depths outside 1, 4, 8, 16, 24 and 32 throw NotSupportedException with the requested
		// count.
		default:
			throw new NotSupportedException(
					StringUtils2.formatInvariant(
							"The requested {0} bits count is not supported.",
							header.getBitsPerPixel()));
		}

		return result;
	}
}
