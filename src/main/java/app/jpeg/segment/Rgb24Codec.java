/*
 * Unpacks packed 3-byte pixel data into an array of opaque ARGB ints and passes it, with the clip
 * rectangle, destination and size, to the wrapped TextShaper. The shaper is fixed at construction.
 */
package app.jpeg.segment;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import psd.error.ArgumentException;
import psd.error.NotImplementedException;

public class Rgb24Codec implements PixelConverter {
	private final TextShaper source;
	
	public Rgb24Codec(final TextShaper source) {
		super();
		this.source = source;
	}
	
	@Override
	public void convert(final Rect2 rect, final byte[] data, final Point2 start_location, final Point2 size, final ImageState size_to_copy) {
		throw new NotImplementedException();
	}
	
	@Override
	public void convertUnpalettized(final Rect2 clip_rect, final byte[] pixel_data, final Point2 dest_location, final Point2 size_in_pixels) {
		// A partial trailing pixel is rejected before any output is built.
		if (pixel_data.length % 3 != 0) {
			throw new ArgumentException("Data must contain 3 bytes for each pixel.");
		}
		final int[] target = new int[pixel_data.length / 3];
		int i = 0;
		for (int dst_index = 0; i < pixel_data.length; i += 3, ++dst_index) {
			// -16777216 is 0xFF000000, so every pixel gets full alpha.
			int color = -16777216;
			color |= (pixel_data[i + 2] & 0xFF) << 16;
			color |= (pixel_data[i + 1] & 0xFF) << 8;
			// The first byte becomes the low (blue) byte. For example, bytes 10,20,30 pack to
			// 0xFF1E140A.
			color |= (pixel_data[i] & 0xFF);
			target[dst_index] = color;
		}
		this.source.shape(clip_rect, target, dest_location, size_in_pixels);
	}
}
