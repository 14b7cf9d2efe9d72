package app.arrays;

/**
 * Provides functionality to format the value of an object into a string representation.
 */
public interface ValueFormatter {
	/**
	 * Formats the specified object using the specified format.
	 *
	 * @param format A numeric <see cref="String"/> format string.
	 * @param arg An <see cref="Object"/> to format,
	 * or <see langword="null"/>.
	 * @param formatProvider A <see cref="Callback"/> to use to format the value.
	 * @return A <see cref="String"/> containing the value of <b>arg</b> in the
	 * specified format.
	 */
	String format(String format, Object arg, Callback formatProvider);
}
