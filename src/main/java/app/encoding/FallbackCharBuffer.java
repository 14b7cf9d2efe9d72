/*
 * Stateful cursor over one CodePointString's replacement text. fallback starts a run, getNextChar
 * hands the text out one char at a time, and getRemaining reports how much is left. The text is
 * read once at construction, and a new run may start only after the previous one has been drained
 * or reset has been called.
 */
package app.encoding;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

/**
 * Provides a stateful buffer that emits a configured {@link String}
 * replacement for invalid or unmappable characters during encoding.
 *
 * <p>This implementation operates on UTF-16-encoded {@link String} instances.
 * When an invalid character is encountered, the configured replacement string
 * is emitted one character at a time using {@link #getNextChar()}.
 *
 */
public final class FallbackCharBuffer extends EncoderFallbackBuffer {

  /**
   * Indicates whether a fallback operation is currently active.
   *
   * <p>This flag is set to {@code true} when a fallback replacement sequence is
   * started and reset to {@code false} by {@link #reset()}.
   */
  private boolean fallbackActive;

  /**
   * The replacement string emitted by this fallback buffer.
   *
   * <p>This string represents the sequence of characters that replaces an
   * invalid or unmappable input character during encoding.
   */
  private String fallbackText;

  /**
   * The current read position within the replacement string.
   *
   * <p>This value indicates how many characters from {@link #fallbackText}
   * have been emitted so far.
   */
  private int position;

  /**
   * Initializes a new instance of the {@link FallbackCharBuffer} class
   * using the specified {@link CodePointString} as its fallback source.
   *
   * @param fallback the encoder fallback defining the replacement text
   * @throws ArgumentNullException if {@code fallback} is {@code null}
   */
  public FallbackCharBuffer(CodePointString fallback) {
    if(fallback == null) throw new ArgumentNullException("fallback");
    // fallbackActive starts false, so getRemaining is 0 until the first fallback.
    this.fallbackText = fallback.getText();
    this.position = 0;
  }

  /**
   * Prepares the buffer to begin emitting fallback replacement text.
   *
   * <p>This method validates reentrancy, resets internal state, and determines
   * whether the replacement string contains any characters.
   *
   * @param i the index of the invalid input character
   * @return {@code true} if a non-empty replacement sequence is available;
   *         {@code false} if the replacement string is empty
   * @throws ArgumentException if reentrant fallback access is detected
   * @throws ArgumentOutOfRangeException if {@code i} is negative
   */
  private boolean beginFallback(int i) {
    // Reentrancy is judged by unread chars. With the text "??", starting a new run after both
    // chars were read is allowed, but after only one it throws. This check runs before the index
    // check, so a reentrant call with a negative index reports reentrancy.
    if(this.fallbackActive && this.getRemaining() != 0)
      throw new ArgumentException(
          "Reentrant Fallback method invocation occured. It might be because either this FallbackBuffer is incorrectly shared by multiple threads, invoked inside Encoding recursively, or Reset invocation is forgotten.");
    if(i < 0) throw new ArgumentOutOfRangeException("index");
    this.fallbackActive = true;
    this.position = 0;
    // An empty text returns false, telling the caller there is nothing to emit, yet the run is
    // still marked active with 0 remaining.
    return (this.fallbackText.length() > 0);
  }

  /**
   * Gets the number of characters in the replacement sequence that have not
   * yet been emitted.
   *
   * @return the number of remaining characters in the fallback string
   */
  @Override
  public final int getRemaining() {
    // For example, a 3-char text after two getNextChar calls gives 1.
    return (this.fallbackActive)
        ? this.fallbackText.length() - this.position
        : 0;
  }

  /**
   * Indicates that an invalid character was encountered and prepares the
   * fallback buffer to emit replacement text.
   *
   * @param ch the invalid character encountered by the encoder
   * @param i the index of the invalid character
   * @return {@code true} if the buffer can produce any replacement characters
   */
  @Override
  public final boolean fallback(char ch, int i) {
    // This delegates entirely to beginFallback, so the same reentrancy and index rules apply.
    return this.beginFallback(i);
  }

  /**
   * Returns the next character from the replacement sequence and advances the
   * internal position pointer.
   *
   * @return the next replacement character, or {@code '\0'} if no characters
   *         remain or fallback is not active
   */
  @Override
  public final char getNextChar() {
    if (!this.fallbackActive)
      return '\0';
    else {
      // Once the text is used up, position stops advancing and every call returns '\0', so
      // getRemaining stays 0 and never goes negative.
      if (position >= fallbackText.length())
        return '\0';
      else
        return this.fallbackText.charAt(this.position++);
    }
  }

  /**
   * Resets the fallback buffer to its initial state.
   *
   * <p>After calling this method, {@link #getRemaining()} returns zero.
   */
  @Override
  public final void reset() {
    // Clearing both fields makes the next fallback start fresh, however much of the previous run
    // was read.
    this.fallbackActive = false;
    this.position = 0;
  }
}
