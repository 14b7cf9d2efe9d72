package app.encoding;

/**
 * Provides a buffer-based mechanism for processing invalid or unmappable input
 * during decoding operations.
 *
 * <p>{@link #fallback(byte[], int)} is called when an invalid byte
 * sequence is encountered. The returned {@code true} value indicates that
 * replacement characters are available. Replacement characters are then
 * retrieved using {@link #getNextChar()}.
 *
 * <p>Instances of this class are stateful.
 *
 */
public abstract class DecoderFallbackBuffer {

  /**
   * Initializes a new instance of this class.
   */
  protected DecoderFallbackBuffer() {
  }

  /**
   * Returns the number of characters in the fallback buffer that have not been
   * processed yet.
   *
   * @return the number of remaining characters in the buffer
   */
  public abstract int getRemaining();

  /**
   * Prepares the fallback buffer to process an invalid byte sequence.
   *
   * <p>This method is called when an invalid or unmappable byte
   * sequence is encountered during decoding.
   *
   * @param bytesUnknown an array of bytes that represent the invalid sequence
   * @param index the index of the first invalid byte in {@code bytesUnknown}
   * @return {@code true} if the fallback processing should continue;
   *         {@code false} otherwise
   */
  public abstract boolean fallback(byte[] bytesUnknown, int index);

  /**
   * Retrieves the next character from the fallback buffer.
   *
   * @return the next character in the fallback buffer
   */
  public abstract char getNextChar();

  /**
   * Clears the internal buffer and resets the fallback state.
   *
   * <p>The default implementation does nothing.
   */
  public void reset() {
    // Do nothing
  }
}
