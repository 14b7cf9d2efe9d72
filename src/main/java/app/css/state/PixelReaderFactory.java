/*
 * Chooses the PackedPixelReader subclass for a bitmap header by its bits per pixel, first
 * rejecting any compression other than 0, 3 or what isRle reports.
 */
package app.css.state;

import app.codec.rle.BitPackEncoder;
import app.codec.rle.Int24Encoder;
import app.codec.rle.Int32Encoder;
import app.codec.rle.Rgb16Encoder;
import app.codec.rle.RleEncoder;
import app.codec.rle.RunLengthEncoder;
import psd.error.NotSupportedException;
import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class PixelReaderFactory {
	public static PackedPixelReader create(SubStream stream, BmpImage header, TextLayout2 plan) {
		// Order matters: an RLE header passes this check even though its compression value is
		// neither 0 nor 3.
		if(header.getCompression() != 0 && header.isRle() == false &&
			header.getCompression() != 3) {
			throw new NotSupportedException("Compression other than RGB, RLE4, Bitfields and RLE8 currently is not supported at the moment.");
		}
		
		PackedPixelReader result;
		switch (header.getBitsPerPixel()) {
			case 1:
				result = new BitPackEncoder(header, stream, plan);
				break;
			case 4:
				result = new RleEncoder(header, stream, plan);
				break;
			case 8:
				result = new RunLengthEncoder(header, stream, plan);
				break;
			case 16:
				// Only the depths of 8 bits or fewer receive the TextLayout2 plan.
				result = new Rgb16Encoder(header, stream);
				break;
			case 24:
				result = new Int24Encoder(header, stream);
				break;
			case 32:
				result = new Int32Encoder(header, stream);
				break;
			default:
				// Any other depth, such as 2 or 0, throws with the value in the message.
				throw new NotSupportedException(
						StringUtils2.formatInvariant(
								"The requested {0} bits count is not supported.",
								header.getBitsPerPixel()));
		}
		
		return result;
	}
}
