/*
 * Configures a text codec registered under code page 65000 and hands every conversion to a codec
 * object built fresh on each call. Byte-to-char counting and decoding go through a Base64Decoder
 * built from getResourceBytes(). Char-to-byte counting and encoding go through a Utf7Encoder built
 * from allowOptionals and getSettings(). Because each method builds its own decoder or encoder, no
 * conversion state survives between calls. The nested fallback pair hands one unknown byte back as
 * the char of the same value, and the constructor installs it as the encoder fallback.
 */
package app.encoding;

import codec.decode.Base64Decoder;
import codec.utf.Utf7Encoder;
import image.png.util.Registered;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

@Registered
public class UTF7Encoding extends TextCodec
{
  /**
   * Passed to every Utf7Encoder, compared in equals and folded into hashCode, so two instances
   * that differ only here are unequal.
   */
  private boolean allowOptionals;
  public UTF7Encoding()
  { this(false); }
  public UTF7Encoding(boolean allowOptionals)
  {
    // This code page number goes to TextCodec, while MethodOverride below is set separately to
    // 1200.
    super(65000);
    this.allowOptionals = allowOptionals;
    // Set up the base info
    getStringList = "utf-7";
    this.Point2F = "Unicode (UTF-7)";
    getBoolean = "utf-7";
    FontParseError = true;
    getSize = true;
    getResourceBytes = "utf-7";
    MethodOverride = 1200;
    // The byte argument is ignored by UnknownByteFallback, so every instance builds its buffers
    // the same way.
    setEncoderFallback(new UnknownByteFallback((byte) 0));
  }
  @Override
  public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
  {
    Base64Decoder b = new Base64Decoder(getResourceBytes());
    return b.decodeFinalInto(bytes, byteIndex, byteCount, chars, charIndex);
  }
  @Override
  public int getCharCount(byte[] bytes, int byteIndex, int byteCount)
  {
    Base64Decoder b = new Base64Decoder(getResourceBytes());
    return b.decodeFinal(bytes, byteIndex, byteCount);
  }
  @Override
  public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex)
  {
    return (new Utf7Encoder(allowOptionals, getSettings())).encodeFinal(chars, charIndex, charCount, bytes, byteIndex); 
  }
  @Override
  public int getMaxByteCount(int i)
  {
    if (i < 0)
      throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
    return i * 3 + 2;
  }
  @Override
  public int getByteCount(char[] chars, int charIndex, int charCount)
  {
    Utf7Encoder b = new Utf7Encoder(allowOptionals, getSettings());
    return b.getByteCountFinal(chars, charIndex, charCount);
  }
  @Override
  public int getMaxCharCount(int charCount)
  {
    if (charCount < 0)
      throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
    return ((charCount == 0) ? 1 : charCount);
  }
  @Override
  public boolean equals(Object value)
  {
    UTF7Encoding that = value instanceof UTF7Encoding ? (UTF7Encoding)value : null;
    // Equality needs the same allowOptionals plus equal getSettings() and getResourceBytes()
    // results; a null or differently typed argument becomes null through the cast and yields
    // false.
    return that != null && this.allowOptionals == that.allowOptionals && this.getSettings().equals(that.getSettings()) && this.getResourceBytes().equals(that.getResourceBytes());
  }
  @Override
  public int hashCode()
  {
    int hashCode = super.hashCode();
    // Negates the base hash when allowOptionals is set, so 100 becomes -100; a base hash of 0
    // stays 0 either way.
    return this.allowOptionals ? -hashCode : hashCode;
  }
  @Override
  public Decoder createDecoder()
  { return new UTF32Encoding.UTF32Decoder(getResourceBytes(), (byte) 0); }
  // Hands a single unknown byte back as the char with the same value.
  static final class UnknownByteFallbackBuffer extends DecoderFallbackBuffer 
  {
    private int fallbackCount;
    private char fallbackChar = '\0';
    /**
     * -1 means idle; fallback sets it to 1, getNextChar counts it down, and one read past the last
     * char brings it back to -1.
     */
    private int remaining = -1;
    private UnknownByteFallbackBuffer()
    {
    }
    UnknownByteFallbackBuffer(byte b)
    { this(); }
    @Override
    public final int getRemaining()
    {
      // Clamps the idle value -1, and the lower values that extra getNextChar calls leave behind,
      // to 0.
      return this.remaining > 0 ? this.remaining : 0;
    }
    @Override
    public final boolean fallback(byte[] bytesUnknown, int index)
    {
      if (bytesUnknown == null)
        throw new ArgumentNullException("bytesUnknown");
      if(index < 0 || bytesUnknown.length < index)
          throw new ArgumentOutOfRangeException("index");
      // A value of 0 or more means a char is pending, or was just read with no further getNextChar
      // call; reset or one more getNextChar returns it to -1.
      if(this.remaining >= 0)
        throw new ArgumentException("[UTF7DecoderFallbackBuffer.Fallback] Can't have recursive fallbacks");
      if(bytesUnknown.length != 1)
        throw new ArgumentException("[UTF7DecoderFallbackBuffer.Fallback] Only possible fallback case should be 1 unknown byte");
      this.fallbackChar = (char)(bytesUnknown[0] & 255);
      // A zero byte reports no replacement and leaves remaining at -1, so no char is handed out.
      if(this.fallbackChar == 0)
        return false;
      this.remaining = 1;
      this.fallbackCount = 1;
      return true;
    }
    @Override
    public final char getNextChar()
    {
      // Post-decrement: with remaining at 1 this returns fallbackChar and leaves 0, then the next
      // call returns 0 and leaves -1, making the buffer idle again.
      if(remaining-- > 0)
        return fallbackChar;
      return 0;
    }
    @Override
    public final void reset()
    {
      this.remaining = -1;
    }
  }
  static final class UnknownByteFallback extends EncoderFallback 
  {
    private UnknownByteFallback()
    {
    }
    UnknownByteFallback(byte b)
    { this(); }
    @Override
    public final int getMaxCharCount()
    { return 1; }
    @Override
    public final DecoderFallbackBuffer createFallbackBuffer()
    {
      return new UnknownByteFallbackBuffer((byte) 0);
    }
  }
}
