/*
 * The UTF-8 encoding. The no-argument form writes no byte order mark and replaces what does not
 * convert; the other form chooses whether getPreamble gives the mark EF BB BF and whether invalid
 * input throws instead of being replaced.
 */
package app.encoding;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

public class Base64Codec extends TextCodec
{
  /**
   * Read only by getPreamble; true makes it return the three-byte UTF-8 mark.
   */
  private final boolean emitIdentifier;
  /**
   * Applied to malformed and unmappable input in both the encoder and the decoder; REPORT makes
   * the coder throw, which encodeRange and decodeRange rethrow as IllegalArgumentException.
   */
  private final CodingErrorAction onInvalid;

  public Base64Codec()
  { this(false, false); }

  public Base64Codec(boolean encoderShouldEmitIdentifier, boolean throwOnInvalidBytes)
  {
    // 65001 is the code page the base class stores; TextCodec.getEncoding maps the same number to
    // UTF-8.
    super(65001);
    this.emitIdentifier = encoderShouldEmitIdentifier;
    this.onInvalid = throwOnInvalidBytes ? CodingErrorAction.REPORT : CodingErrorAction.REPLACE;
    this.getStringList = "utf-8";
    this.Point2F = "Unicode (UTF-8)";
    this.getBoolean = "utf-8";
    this.getResourceBytes = "utf-8";
    this.MethodOverride = 1200;
  }

  private ByteBuffer encodeRange(char[] chars, int index, int count)
  {
    try {
      // A new encoder is made for each call, so no coder state carries over between calls.
      return StandardCharsets.UTF_8.newEncoder().onMalformedInput(onInvalid).onUnmappableCharacter(onInvalid)
          .encode(CharBuffer.wrap(chars, index, count));
    } catch (CharacterCodingException e) {
      throw new IllegalArgumentException(e);
    }
  }

  private CharBuffer decodeRange(byte[] bytes, int index, int count)
  {
    try {
      return StandardCharsets.UTF_8.newDecoder().onMalformedInput(onInvalid).onUnmappableCharacter(onInvalid)
          .decode(ByteBuffer.wrap(bytes, index, count));
    } catch (CharacterCodingException e) {
      throw new IllegalArgumentException(e);
    }
  }

  @Override
  public int getByteCount(char[] chars, int index, int count)
  {
    // Counting encodes the whole range and keeps only its length, so getBytes encodes the same
    // range a second time.
    return encodeRange(chars, index, count).remaining();
  }

  @Override
  public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex)
  {
    ByteBuffer encoded = encodeRange(chars, charIndex, charCount);
    int length = encoded.remaining();
    // If bytes has fewer than length slots from byteIndex on, get throws IndexOutOfBoundsException
    // and copies nothing.
    encoded.get(bytes, byteIndex, length);
    return length;
  }

  @Override
  public int getCharCount(byte[] bytes, int index, int count)
  {
    return decodeRange(bytes, index, count).remaining();
  }

  @Override
  public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
  {
    CharBuffer decoded = decodeRange(bytes, byteIndex, byteCount);
    int length = decoded.remaining();
    decoded.get(chars, charIndex, length);
    return length;
  }

  /**
   * For example, 4 chars give (4 + 1) * 3 = 15 bytes.
   */
  @Override
  public int getMaxByteCount(int charCount)
  {
    // A UTF-16 unit becomes at most three bytes; one more covers a trailing lone surrogate.
    return (charCount + 1) * 3;
  }

  @Override
  public int getMaxCharCount(int byteCount)
  {
    // A UTF-8 byte decodes to at most one char, and one more is allowed; e.g. 10 bytes give 11.
    return byteCount + 1;
  }

  @Override
  public byte[] getPreamble()
  {
    return emitIdentifier ? new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF} : new byte[0];
  }
}
