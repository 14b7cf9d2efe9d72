/*
 * Implements UTF-32 as a TextCodec whose byte order and byte order mark output are fixed per
 * instance. Counting, decoding and encoding each build a new Utf32Decoder or Utf32Encoder from
 * bigEndian plus getResourceBytes() or getSettings(), so nothing carries over between calls.
 * createDecoder instead returns a UTF32Decoder wrapper for callers that need a Decoder object. The
 * constructor chooses replacement or throwing fallbacks, and equals and hashCode fold in both
 * flags.
 */
package app.encoding;

import codec.decode.Base64Decoder;
import codec.decode.DelegatingDecoder;
import codec.decode.Utf32Decoder;
import codec.utf.Utf32Encoder;
import image.png.util.Registered;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

public class UTF32Encoding extends TextCodec 
{
  private boolean bigEndian;
  private boolean emitBOM;
  public UTF32Encoding()
  { this(false, true, false); }
  public UTF32Encoding(boolean bigEndian, boolean byteOrderMark)
  { this(bigEndian, byteOrderMark, false); }
  public UTF32Encoding(boolean bigEndian, boolean byteOrderMark, boolean throwOnInvalidCharacters)
  {
    // 12001 for big-endian and 12000 for little-endian go to TextCodec, while MethodOverride is
    // 12000 in both cases.
    super(bigEndian ? 12001 : 12000);
    // Store the BOM behavior
    this.bigEndian = bigEndian;
    this.emitBOM = byteOrderMark;
    // Figure out the fallbacks
    if(!throwOnInvalidCharacters)
      setFallbacks(new CodePointString("\uFFFD"), new UnicodeString("\uFFFD"));
    else
      setFallbacks(EncoderFallback2.getExceptionFallback(), EncoderFallback.getStrict());
    // Make strings to pass on
    String webName = bigEndian ? "utf-32BE" : "utf-32";
    this.getStringList = webName;
    this.Point2F = bigEndian ? "UTF-32 (Big-Endian)" : "Unicode (UTF-32)";
    this.getBoolean = webName;
    this.getResourceBytes = webName;
    this.MethodOverride = 12000;
  }
  @Override
  public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
  {
    Utf32Decoder b = new Utf32Decoder(bigEndian, getResourceBytes());
    return b.decodeFinalInto(bytes, byteIndex, byteCount, chars, charIndex);
  }
  @Override
  public int getCharCount(byte[] bytes, int byteIndex, int byteCount)
  {
    Utf32Decoder b = new Utf32Decoder(bigEndian, getResourceBytes());
    return b.decodeFinal(bytes, byteIndex, byteCount);
  }
  @Override
  public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex)
  {
    // Space is checked before encoding, so a too-small array throws before any byte is written;
    // getByteCount also validates the char range on the way.
    int numLeft = bytes.length - byteIndex;
    int numNeeded = getByteCount(chars, charIndex, charCount);
    if (numLeft < numNeeded)
      throw new ArgumentException("Arg_InsufficientSpace");
    (new Utf32Encoder(bigEndian, this.getSettings())).encodeFinal(chars, charIndex, charCount, bytes, byteIndex);
    // Returns the precomputed count rather than the result of encodeFinal.
    return numNeeded;
  }
  @Override
  public int getMaxByteCount(int charCount)
  {
    if (charCount < 0)
      throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
    return ((charCount + 1) << 2);
  }
  @Override
  public int getByteCount(char[] chars, int charIndex, int charCount)
  {
    if (chars == null)
      throw new ArgumentNullException("chars");
    // charIndex may equal chars.length, which passes only together with a charCount of 0.
    if (charIndex < 0 || charIndex > chars.length)
      throw new ArgumentOutOfRangeException("index", "ArgRange_Array");
    if (charCount < 0 || charCount > chars.length - charIndex)
      throw new ArgumentOutOfRangeException("count", "ArgRange_Array");
    Utf32Encoder b = new Utf32Encoder(bigEndian, getSettings());
    return b.getByteCountFinal(chars, charIndex, charCount);
  }
  @Override
  public int getMaxCharCount(int byteCount)
  {
    if (byteCount < 0)
      throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
    return byteCount / 2 + 2;
  }
  @Override
  public byte[] getPreamble()
  {
    // Four bytes: little-endian gives FF FE 00 00 and big-endian gives 00 00 FE FF, the UTF-32
    // byte order marks, where -1 and -2 are 0xFF and 0xFE as signed bytes; without emitBOM an
    // empty array is returned.
    if (emitBOM)
    {
      byte[] preservePreamble = new byte[4];
      if (bigEndian)
      {
        preservePreamble[2] = -2;
        preservePreamble[3] = -1;
      }
      else
      {
        preservePreamble[0] = -1;
        preservePreamble[1] = -2;
      }
      return preservePreamble;
    }
    return new byte[0];
  }
  @Override
  public boolean equals(Object value)
  {
    UTF32Encoding that = value instanceof UTF32Encoding ? (UTF32Encoding)value : null;
    // The code page and both flags are compared here before deferring to TextCodec.equals for the
    // rest.
    return that != null && 
      this.getCodePage() == that.getCodePage() && 
      this.bigEndian == that.bigEndian && 
      this.emitBOM == that.emitBOM && 
      super.equals(value);
  }
  @Override
  public int hashCode()
  {
    int hashCode = super.hashCode();
    // Each flag flips different bits: a base hash of 100 becomes 123 with bigEndian alone and 68
    // with both flags set.
    if (bigEndian)
      hashCode ^= 31;
    if (emitBOM)
      hashCode ^= 63;
    return hashCode;
  }
  @Override
  public Decoder createDecoder()
  { return new UTF32Decoder(bigEndian, getResourceBytes()); }
  /**
   * Wraps a concrete decoder in DelegatingDecoder: the public constructor, used by createDecoder,
   * picks Utf32Decoder, while the other two wrap a Base64Decoder and ignore the byte argument.
   */
  @Registered
  static class UTF32Decoder extends DelegatingDecoder
  {
    private UTF32Decoder(EncoderFallback fallbackBytes)
    { super(new Base64Decoder(fallbackBytes)); }
    UTF32Decoder(EncoderFallback fallbackBytes, byte b)
    { this(fallbackBytes); }
    public UTF32Decoder(boolean bigEndian, EncoderFallback settings)
    { super(new Utf32Decoder(bigEndian, settings)); } 
  }
}
