/*
 * Abstract char-to-byte encoder base. Subclasses implement counting and encoding with an explicit
 * flush flag, while this class keeps a fallback, defaulting to a new CodePointString, and an
 * optional fallback buffer. reset clears only that buffer and does nothing while none is present.
 */
package app.encoding;

import image.png.util.Registered;

@Registered
public abstract class Encoder 
{
//**************************************************************************************************
// Member Functions
//**************************************************************************************************
  protected Encoder()
  {
  }
//**************************************************************************************************
// Public Methods
//**************************************************************************************************
  public abstract int getByteCount(char[] chars, int index, int count, boolean flush);
  public abstract int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush);
  public void reset()
  {
    if(fallbackBuffer != null)
      fallbackBuffer.reset();
  }
//**************************************************************************************************
// Member Variables
//**************************************************************************************************
  private EncoderFallback2 fallback = new CodePointString();
  private EncoderFallbackBuffer fallbackBuffer;
}
