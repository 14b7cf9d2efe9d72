/*
 * Abstract base for encoder fallback strategies that also holds three shared instances created
 * once when the class initialises. They are an EmptyValueStream for the exception case, a default
 * CodePointString, and a CodePointString holding U+FFFD, the Unicode replacement character. The
 * static getters return those same objects on every call, so callers share them. Subclasses supply
 * the maximum char count and create the EncoderFallbackBuffer used for each conversion.
 */
package app.encoding;

import app.errors.bytes.EmptyValueStream;
import image.png.util.Registered;

@Registered
public abstract class EncoderFallback2 
{
//**************************************************************************************************
// Member Functions
//**************************************************************************************************
  protected EncoderFallback2()
  {
  }
//**************************************************************************************************
// Public Properties
//**************************************************************************************************
  public static EncoderFallback2 getExceptionFallback()
  { return exceptionFallback; }
  /**
   * Package-private, unlike its two siblings, so only code in app.encoding can reach the U+FFFD
   * instance through this getter.
   */
  static EncoderFallback2 getReplacementFallback()
  { return replacementFallback; }
  public static EncoderFallback2 getDefaultReplacementFallback()
  { return defaultReplacementFallback; }
//**************************************************************************************************
// Public Methods
//**************************************************************************************************
  public abstract int getMaxCharCount();
  public abstract EncoderFallbackBuffer createFallbackBuffer();
//**************************************************************************************************
// Member Variables
//**************************************************************************************************
  private static EncoderFallback2 exceptionFallback = new EmptyValueStream();
  private static EncoderFallback2 defaultReplacementFallback = new CodePointString();
  private static EncoderFallback2 replacementFallback = new CodePointString("\uFFFD");
}
