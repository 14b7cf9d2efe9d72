/*
 * Abstract byte-to-char decoder base that keeps a replaceable fallback and its buffer. Subclasses
 * supply the plain counting and decoding methods. The flush overloads here reset the fallback
 * buffer first and then call those plain methods, and the decoding overload also validates its
 * arrays before doing so.
 */
package app.encoding;

import image.png.util.Registered;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

@Registered
public abstract class Decoder 
{
//**************************************************************************************************
// Member Functions
//**************************************************************************************************
  protected Decoder()
  {
  }
//**************************************************************************************************
// Public Methods
//**************************************************************************************************
  public abstract int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex);
  public abstract int getCharCount(byte[] bytes, int index, int count);
  /**
   * Unlike the decoding overload, this one validates no arguments before delegating.
   */
  public int getCharCount(byte[] bytes, int index, int count, boolean flush)
  {
    if(flush)
      reset();
    return this.getCharCount(bytes, index, count);
  }
//**************************************************************************************************
// Helper Functions
//**************************************************************************************************
  public void setFallback(EncoderFallback fallback)
  {
    if(fallback == null)
      throw new ArgumentNullException();
    this.fallback = fallback;
    // Dropping the old buffer means a later reset finds no buffer and does nothing.
    this.fallbackBuffer = null;
  }
  public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush)
  {
    validateBytes(bytes, byteIndex, byteCount);
    validateChars(chars, charIndex);
    if (flush)
      reset();
    return getChars(bytes, byteIndex, byteCount, chars, charIndex);
  }
  public void reset() 
  {
    DecoderFallbackBuffer b = fallbackBuffer;
    if(b != null)
      b.reset();
  }
  private static void validateChars(char[] chars, int charIndex)
  {
    if(chars == null)
      throw new ArgumentNullException("chars");
    // charIndex must point inside the array, so an empty chars array always throws, even when no
    // bytes are to be decoded.
    if(charIndex < 0 || chars.length <= charIndex)
      throw new ArgumentOutOfRangeException("charIndex");
  }
  private static void validateBytes(byte[] bytes, int byteIndex, int byteCount)
  {
    if(bytes == null)
      throw new ArgumentNullException("bytes");
    // byteIndex may equal bytes.length, so an empty array passes with byteCount 0; the range
    // may end exactly at bytes.length, as with index 2 and count 3 on a 5-byte array.
    if(byteIndex < 0 || bytes.length < byteIndex)
      throw new ArgumentOutOfRangeException("byteIndex");
    if(byteCount < 0 || bytes.length < byteIndex + byteCount)
      throw new ArgumentOutOfRangeException("byteCount");
  }
//**************************************************************************************************
// Member Variables
//**************************************************************************************************
  private DecoderFallbackBuffer fallbackBuffer;
  private EncoderFallback fallback = new UnicodeString();
}
