package BelmeVia.ILil.BelmeVia.Ilii.graphics;

/**
 * Defines an image container which implements a reader implementation that
 * allows for extracting images from specialized data containers.
 */
public interface ImageEncoder extends TimeSource {
	/**
	 * Creates the resolver that opens a stream this reader accepts.
	 * 
	 * @return The resolver of this instance.
	 */
	Resolver createOpener();

	/**
	 * Asserts whether the specified stream can be loaded into context of the
	 * reader's class.
	 *
	 * @param sink  The stream that will be examined.
	 * @param level The level will contain the parsed encoded picture state.
	 * @return A value indicating whether the stream can be loaded into context of
	 *         the reader's class.
	 */
	boolean matches(final SubStream sink, final ImageState level);
}
