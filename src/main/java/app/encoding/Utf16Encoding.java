/*
 * UTF-16 encoding in either byte order, with every char taking two bytes, built on BitReader2. The
 * constructor fixes the byte order, the BOM flag, the fallback and the reported names. Each
 * conversion call then creates a fresh Utf16Decoder or Utf16Encoder for that byte order, so
 * nothing is shared between calls, while createDecoder returns a stream decoder for input that spans
 * several calls. The size methods follow the two-bytes-per-char rule rather than inspecting
 * content.
 */
package app.encoding;

import app.array2.StringUtils2;
import app.errors.bytes.EmptyPayload;
import codec.decode.Utf16Decoder;
import codec.utf.Utf16Encoder;
import image.png.util.Registered;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

/**
 * Encodes characters to UTF-16 or decodes characters from UTF-16.
 */
@Registered
public class Utf16Encoding extends TextCodec {

  /**
   * This {@code boolean} flag indicates that this UTF-16 encoding is
   * serialized in big-endian order.
   */
  private boolean bigEndian;

  /**
   * This {@code boolean} flag indicates this UTF-16 encoding should
   * write out a Byte Order Marker (BOM).
   *
   * <p>The BOM is returned by {@link #getPreamble()}.
   */
  private boolean emitBom;

  /**
   * Creates a UTF-16 encoding that replaces invalid input.
   *
   * @see Utf16Encoding#Utf16Encoding(boolean, boolean, boolean)
   */
  public Utf16Encoding(boolean bigEndian, boolean emitBom) {
    // fail_invalid is passed as false, so this constructor replaces invalid input with U+FFFD.
    this(bigEndian, emitBom, false);
  }

  /**
   * Creates instances of {@link Utf16Encoding} specifying big OR little
   * endian, with or without Byte Order Mark, and whether invalid input
   * is replaced or handled by a strict fallback.
   *
   * @param bigEndian
   *     {@code true} to create a big-endian serialization; otherwise
   *     {@code false} to create the little-endian serialization.
   * @param emitBom
   *     {@code true} to return the Unicode Byte Order Mark (0xfeff) as the
   *     preamble of this encoding.
   * @param fail_invalid
   *     {@code true} to use a strict fallback for invalid decoding input;
   *     otherwise invalid input is replaced with U+FFFD.
   */
  public Utf16Encoding(boolean bigEndian, boolean emitBom, boolean fail_invalid) {
    // The code page passed up is 1201 for big-endian and 1200 otherwise, while windowsCodePage
    // below is 1200 for both.
    super((bigEndian) ? 1201 : 1200);
    // Strict fallback or replacement with U+FFFD
    this.setFallbacks(null, fail_invalid ?
        new EmptyPayload() :
        new UnicodeString("\ufffd"));
    this.bigEndian   = bigEndian;
    this.emitBom     = emitBom;
    String name;
    boolean browserSaveFlag;
    // Big-endian reports the unicodeFFFE names and clears browserSave, while little-endian reports
    // utf-16 and sets it.
    if (bigEndian) {
      name = "unicodeFFFE";
      this.getStringList = "unicodeFFFE";
      this.Point2F = "Unicode (Big-Endian)";
      this.getBoolean = "unicodeFFFE";
      browserSaveFlag = false;
    } else {
      name = "utf-16";
      this.getStringList = "utf-16";
      this.Point2F = "Unicode";
      this.getBoolean = "utf-16";
      browserSaveFlag = true;
    }
    this.browserSave = browserSaveFlag;
    this.getResourceBytes = name;
    this.MethodOverride = 1200;
  }

  /**
   * Decodes UTF-16 input into a character buffer.
   *
   * @param b the byte array to decode.
   * @param offset the offset of the first byte in the array.
   * @param size the number of bytes to decode.
   * @param chars the output character buffer.
   * @param dataOffset the offset in {@code chars} where decoded chars begin.
   * @return the result of the decoder.
   */
  private int decodeInto(byte[] b, int offset, int size, char[] chars,
  		 int dataOffset) {
		return new Utf16Decoder(
				 this.bigEndian,
				 this.getResourceBytes())
		  .decodeFinalInto(b, offset, size, chars, dataOffset);
  }

  @Override
  public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars,
      int charIndex) {
    // This delegates straight to decodeInto, with no argument checks of its own.
    return this.decodeInto(bytes, byteIndex, byteCount, chars, charIndex);
  }

  @Override
  public int getBytes(String s, int charIndex, int charCount, byte[] bytes,
      int byteIndex) {
    if(s == null) throw new ArgumentNullException("s");
    // The string becomes a char array, and the char-array overload then does the range and space
    // checks.
    return this.getBytes(StringUtils2.toCharArray(s), charIndex, charCount, bytes, byteIndex);
  }

  /**
   * @param bytes
   *     a byte array to count UTF-16 characters in.
   * @param byteIndex
   *     the index in {@code bytes} where counting starts.
   * @param byteCount
   *     the number of bytes to count characters for.
   * @return a count of the UTF-16 encoded characters.
   * @throws ArgumentNullException if {@code bytes} is {@code null}
   * @throws ArgumentOutOfRangeException if the index or count is out of range
   */
  @Override
  public int getCharCount(byte[] bytes, int byteIndex, int byteCount) {
    // byteIndex may equal bytes.length only together with a count of 0, which gives an empty
    // range.
    if(bytes == null) throw new ArgumentNullException("bytes");
    else if(byteIndex < 0 || byteIndex > bytes.length)
      throw new ArgumentOutOfRangeException("index", "ArgRange_Array");
    else if(byteCount < 0 || byteCount > (bytes.length - byteIndex))
      throw new ArgumentOutOfRangeException("count", "ArgRange_Array");
    return
        new Utf16Decoder(this.bigEndian, this.getResourceBytes())
        .decodeFinal(bytes, byteIndex, byteCount);
  }

  /**
   * Encodes a character array.
   *
   * @return the number of bytes written
   */
  @Override
  public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes,
      int byteIndex) {

    if (chars == null)
      throw new ArgumentNullException("chars");
    if (bytes == null)
      throw new ArgumentNullException("bytes");
    if (charIndex < 0 || charIndex > chars.length)
      throw new ArgumentOutOfRangeException("charIndex", "ArgRange_Array");
    if (charCount < 0 || charCount > chars.length - charIndex)
      throw new ArgumentOutOfRangeException("charCount", "ArgRange_Array");
    if (byteIndex < 0 || byteIndex > bytes.length)
      throw new ArgumentOutOfRangeException("byteIndex", "ArgRange_Array");
    // For an empty target a new one-byte array is used instead, so the encoder gets a non-empty
    // array. byteCount is still 0, so this path continues only when charCount is 0.
    byte[] rbytes = bytes;
    int rbyteIndex =  byteIndex;
    int byteCount = bytes.length - byteIndex;
    if (bytes.length == 0)
      rbytes = new byte[1];
    int realByteCount = charCount << 1;
    // Space is checked before encoding: a 10-byte array with byteIndex 4 fits 3 chars (6 bytes),
    // but 4 chars need 8 bytes and throw.
    if (byteCount < realByteCount)
      throw new ArgumentException(
              "Arg_InsufficientSpace");
    Utf16Encoder encoder = new Utf16Encoder(this.bigEndian, this.getSettings());
    encoder.encodeFinal(chars, charIndex, charCount, rbytes, rbyteIndex);
    // The count returned is always charCount * 2, computed before encoding.
    return realByteCount;
  }

  @Override
  public int getMaxCharCount(int byteCount) {
    if (byteCount < 0)
      throw new ArgumentOutOfRangeException(
              "byteCount",
              "Non-negative number required.");
    // Half the byte count rounded up, plus one
    long lCount = byteCount >> 1;
    // For example, 5 bytes give 2, then 3 after rounding up, and 4 as the result.
    lCount += (byteCount & 1);
    return (int)(lCount + 1);
  }

  @Override
  public int getByteCount(char[] chars, int index, int count) {
    if(chars == null)
      throw new ArgumentNullException("chars");
    else if(index < 0 || index > chars.length)
      throw new ArgumentOutOfRangeException("index", "ArgRange_Array");
    else if(count < 0 || count > chars.length - index)
      throw new ArgumentOutOfRangeException("count", "ArgRange_Array");
    // Every char counts as two bytes, surrogates included, so 3 chars need 6.
    return count << 1;
  }

  @Override
  public int getMaxByteCount(int charCount) {
    if(charCount < 0) throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
    // One extra char, two bytes per char
    long byteCount = charCount;
    byteCount += 1;
    // For example, 3 chars give (3 + 1) * 2 = 8 bytes.
    return (int) byteCount << 1;
  }

  @Override
  public byte[] getPreamble() {
    // The BOM is FE FF for big-endian and FF FE for little-endian, and without emitBom an empty
    // array is returned.
    return
        (this.emitBom)
          ? (this.bigEndian)
            ? new byte[] { (byte) 0xfe, (byte) 0xff }
            : new byte[] { (byte) 0xff, (byte) 0xfe }
          : new byte[0];
  }

  @Override
  public String getString(byte[] bytes, int index, int count) {
    // A zero count returns the empty string before any argument check, even for a null array.
    if(count == 0) return StringUtils2.Empty;
    else {
      // Sizing the array through getCharCount also validates the arguments before decoding.
      char[] ch = new char[getCharCount(bytes, index, count)];
      // Decode it
      this.decodeInto(bytes, index, count, ch, 0);
      String string = StringUtils2.fromChars(ch);
      return (string);
    }
  }

  public int getStringByteCount(String s) {
    if(s == null) throw new ArgumentNullException("s");
    // Two bytes per char, with no BOM included.
    return s.length() << 1;
  }

  @Override
  public Decoder createDecoder() {
    // It passes the same byte order and resource bytes as the one-shot decoding calls, so
    // streaming and one-shot decoding use the same settings.
    return new StreamDecoder(this.bigEndian, this.getResourceBytes());
  }

  /**
   * Decodes input that arrives over several calls: a byte or surrogate half left at the end of
   * one call is kept by the inner decoder and completed by the next.
   */
  private static final class StreamDecoder extends Decoder {
    private final Utf16Decoder inner;

    StreamDecoder(boolean bigEndian, EncoderFallback fallback) {
      this.inner = new Utf16Decoder(bigEndian, fallback);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
      return inner.decodeInto(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
      return inner.decodeToNewArray(bytes, index, count, false);
    }

    @Override
    public void reset() {
      inner.reset();
    }
  }
}
