/*
 * Single-byte ASCII codec in which each value up to 127 maps to the same value in both directions
 * and anything higher becomes '?'.
 */
package app.encoding;

import app.charset.singlebyte.AbstractSingleByteCodec;
import image.png.util.Registered;

/**
 * Encodes strings to bytes or bytes to strings
 * using the ASCII encoding.
 *
 * <p>This encoding encodes the 128 characters from code point U+0000
 * through U+007F to single bytes as defined by the American National Standards Institute (ANSI).
 * It cannot encode any characters with code points above U+007F.
 * Trying to encode them will lose information through substitution.
 *
 */
@Registered
public class AsciiEncoding extends AbstractSingleByteCodec {

  /**
   * Creates the ASCII encoding (code page 20127).
   */
  public AsciiEncoding() {
    super(20127);
  }

  /**
   * @return the character encoded or {@code ?} on error.
   */
  @Override
  protected final byte encodeChar(char code) {
    // char is unsigned, so a single upper bound catches all out-of-range input; for example 'é'
    // (233) becomes '?'.
    return (code <= 127) ? ((byte) code) : (byte) '?';
  }

  /**
   * Decodes the specified {@code byte} reference into a {@code character}.
   * @return the character decoded or {@code ?} on error.
   */
  @Override
  protected final char decodeByte(byte b) {
    // The mask undoes Java's signed byte, so byte -56 becomes 200 and maps to '?'. Without it, -56
    // would pass the test and cast to a char far above 127.
    int i = b & 0xff;
    return (i <= 127) ? ((char) i) : '?';
  }
}
