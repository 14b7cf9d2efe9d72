package BelmeVia.ILil.BelmeVia.Ilii.graphics;

/**
 * Defines an image container which implements a reader implementation that
 * allows for extracting images from specialized data containers.
 */
public interface ImageEncoder extends TimeSource {
	/**
	 * Gets the resolver of this instance.
	 * 
	 * @return The resolver of this instance.
	 */
	Resolver getResolver();

	/**
	 * Asserts whether the specified stream can be loaded into context of the
	 * reader's class.
	 *
	 * @param sink  The stream that will be examined.
	 * @param level The level will contain the parsed encoded picture state.
	 * @return A value indicating whether the stream can be loaded into context of
	 *         the reader's class.
	 */
	boolean encode(final SubStream sink, final ImageState level);
}
