package BelmeVia.ILil.BelmeVia.Ilii.graphics;

/**
 * Defines a base interface for implementing image filters.
 */
public interface Filter2 {
	/**
	 * Gets the image metadata of this filter.
	 * 
	 * @return The image metadata of this filter.
	 */
	ImageMetadata createSettings();

	/**
	 * Applies the filter to the image metadata.
	 *
	 * @param view     The image location context that this rectangle is at.
	 * @param context  The image data that will be processed.
	 * @param delegate The class containing method that can transform pixel
	 *                 information from source element.
	 */
	void processRectangle(final Rect2 view, final ImageMetadata context, final PixelConverter delegate);

	/**
	 * Gets a value indicating whether this instance is enabled or not.
	 * 
	 * @return True if enabled, false otherwise.
	 */
	boolean isDone();
}
