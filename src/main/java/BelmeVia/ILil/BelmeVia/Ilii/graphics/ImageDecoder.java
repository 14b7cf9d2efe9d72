package BelmeVia.ILil.BelmeVia.Ilii.graphics;

/**
 * Defines an image container which implements a writer implementation that
 * allows for writing images into specialized data containers.
 */
public interface ImageDecoder {
	/**
	 * Returns an ImageWriter extension that allows to manipulate the pixel and
	 * palette data.
	 *
	 * @return An ImageWriter extension that allows to manipulate the pixel and
	 *         palette data.
	 */
	ImageWriter2 createWriter();

	/**
	 * Asserts whether the specified image is acceptable by the decoder routine or
	 * not.
	 *
	 * @param image   The image is the container of the pixel data to be loaded.
	 * @param payload The payload defines the temporary payload for establishing
	 *                loading of image content.
	 * @return A value indicating whether the image is acceptable by the decoder or
	 *         not.
	 */
	boolean isSupported(final Image2 image, final ImageOptions payload);
}
