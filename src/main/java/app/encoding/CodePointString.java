/*
 * Encoder fallback that replaces unmappable input with one fixed string, checked once in the
 * constructor for correctly paired UTF-16 surrogates. Every buffer from createFallbackBuffer reads
 * that string through getText, and nothing reassigns it after construction, so all buffers emit
 * the same replacement. Equality and hashing both go by the replacement string.
 */
package app.encoding;

import app.array2.StringUtils2;
import image.png.util.Registered;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;

/**
 * Provides a fallback encoder that substitutes invalid characters with a
 * predefined Unicode representation.
 *
 * <p>This encoder operates on UTF-16-encoded {@link String}s and ensures that
 * invalid or unmappable characters are replaced with a defined string
 * value during encoding. The replacement string is validated at construction
 * time to guarantee it is a well-formed sequence of Unicode code points.
 *
 * <p>Each call to {@link #createFallbackBuffer()} returns a new stateful
 * {@link FallbackCharBuffer}.
 *
 */
@Registered
public final class CodePointString extends EncoderFallback2 {

  /**
   * The string value emitted for invalid or unmappable characters.
   *
   * <p>This value is a valid UTF-16 string and is used by all
   * fallback buffers during encoding operations.
   */
  private String text;

  /**
   * Creates a new {@code CodePointString} instance using the default
   * replacement string {@code "?"}.
   */
  public CodePointString() {
    // The default replacement is a single question mark, so getMaxCharCount returns 1.
    this("?");
  }

  /**
   * Creates a new {@code CodePointString} instance with the specified
   * replacement string.
   *
   * <p>The provided replacement string must not be {@code null} and must
   * contain only valid UTF-16 encoded Unicode scalar values. Surrogates
   * must form properly paired high and low surrogates.
   *
   * @param value the string to emit for invalid or unmappable characters
   * @throws ArgumentNullException if {@code value} is {@code null}
   * @throws ArgumentException if {@code value} contains invalid UTF-16 sequences
   */
  public CodePointString(String value) {
    if(value == null) throw new ArgumentNullException();
    // Get our string.length
    int iStringLength = value.length();
    // Set while a high surrogate waits for its low surrogate, or when a surrogate is misplaced
    boolean flag = false;
    // The scan below keeps one bit of state in flag: it is set after a high surrogate and cleared
    // by the low surrogate that follows. A high surrogate followed by a low surrogate passes,
    // while a high surrogate followed by 'a' stops on the 'a' with flag still set.
    char cReplacement;
    // Index of the current character
    int i;
    // Check that all surrogates come in high/low pairs
    for(i = 0
        ; i < iStringLength
        ; i += 1) {
      cReplacement = value.charAt(i);
      // Surrogate range
      if(cReplacement >= '\ud800' && cReplacement <= 57343) {
        // High surrogate, may start a surrogate pair
        if(cReplacement >= '\ud800' && cReplacement <= '\udbff') {
          if(flag) {
            // Two high surrogates in a row
            break; // bad.
          }
          flag = true;

        } else {
          // Low surrogate without a preceding high surrogate
          if(!flag) {
            // A lone low surrogate sets flag before breaking, so the single check after the loop
            // rejects it the same way as an unpaired high surrogate.
            flag = true;
            break; // bad
          }
          // Surrogate pair matched, clear flag.
          flag = false;
        }

      } else if(flag) {
        // High surrogate not followed by a low surrogate
        break; // bad
      }
    }
    // Any unpaired surrogate left over?
    if(flag)
      throw new ArgumentException("String contains invalid Unicode code points.");

    // Reached only when no surrogate was left unpaired, including when the string ends on a high
    // surrogate such as "ab" plus a lone high one. The empty string also gets here and yields a
    // fallback that emits nothing.
    this.text = value;
  }

  /**
   * Returns the maximum number of {@code char} values that may be emitted by
   * this fallback for a single invalid input.
   *
   * @return the length of the configured replacement string
   */
  @Override
  public final int getMaxCharCount() {
    // Each fallback emits the whole string once, so the maximum is its length, and a surrogate
    // pair counts as 2.
    return this.text.length();
  }

  /**
   * Creates a new {@link FallbackCharBuffer} instance for this fallback.
   *
   * @return a new fallback buffer configured with this replacement string
   */
  @Override
  public final EncoderFallbackBuffer createFallbackBuffer() {
    return new FallbackCharBuffer(this);
  }

  /**
   * Compares this encoder fallback with another object for equality.
   *
   * @param other the object to compare
   * @return {@code true} if the specified object is a {@code CodePointString}
   *         with the same replacement string; otherwise {@code false}
   */
  @Override
  public final boolean equals(Object other) {
    // Any other type, including null, yields false.
    CodePointString fallback = (other instanceof CodePointString)
        ? (CodePointString) other
        : null;
    return (fallback != null)
        && StringUtils2.equalsOrSame(this.text, fallback.text);
  }

  /**
   * Returns the hash code for this encoder fallback.
   *
   * @return the hash code of the configured replacement string
   */
  @Override
  public final int hashCode() {
    // Uses the same field that equals compares.
    return this.text.hashCode();
  }

  /**
   * Returns the string value emitted for invalid or unmappable input
   * characters during fallback processing.
   *
   * @return the configured non-null fallback substitution string
   */
  public final String getText() {
    return this.text;
  }
}
