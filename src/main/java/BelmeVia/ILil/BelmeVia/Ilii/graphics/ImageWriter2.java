/*
 * Contract for writing an image with options to an output stream, either the whole image or only a
 * given region.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import java.io.OutputStream;

public interface ImageWriter2 {
	void write(Image2 image, OutputStream stream, ImageOptions options);

	void writeWithOptions(Image2 image, OutputStream stream, ImageOptions options, Rect2 region);

}
