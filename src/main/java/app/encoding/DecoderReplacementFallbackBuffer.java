/*
 * Serves the string of a UnicodeString fallback as the replacement for unknown bytes, one char per
 * getNextChar call; the string is copied once at construction. fallback arms the buffer and
 * rewinds position, getRemaining and getNextChar report and consume the rest, and reset disarms
 * it.
 */
package app.encoding;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

public final class DecoderReplacementFallbackBuffer extends DecoderFallbackBuffer 
{
  public DecoderReplacementFallbackBuffer(UnicodeString fallback) 
  {
    if (fallback == null)
      throw new ArgumentNullException("fallback");
    this.replacement = fallback.getValue();
    this.position = 0;
  }
  @Override
  public final int getRemaining()
  {
    if (this.fallbackActive)
      return this.replacement.length() - this.position;
    else
      return 0;
  }
  @Override
  public final boolean fallback(byte[] bytesUnknown, int index)
  {
    if (bytesUnknown == null) 
      throw new ArgumentNullException("bytesUnknown");
    // A new fallback is refused only while earlier replacement chars are still unread; once they
    // are all consumed, a fresh call rearms the buffer without reset.
    if ((this.fallbackActive) && (this.getRemaining() != 0)) 
      throw new ArgumentException("Reentrant Fallback method invocation occured. It might be because either this FallbackBuffer is incorrectly shared by multiple threads, invoked inside Encoding recursively, or Reset invocation is forgotten.");
    if ((index < 0) || (bytesUnknown.length < index)) 
      throw new ArgumentOutOfRangeException("index");
    this.fallbackActive = true;
    this.position = 0;
    // An empty replacement reports false; for a one-char replacement getRemaining goes from 1 to 0
    // after one getNextChar call.
    return this.replacement.length() > 0;
  }
  @Override
  public final char getNextChar()
  {
    // '\0' signals both the inactive and the exhausted state.
    if (!this.fallbackActive)
      return '\0';
    if (this.position >= this.replacement.length())
      return '\0';
    return this.replacement.charAt(this.position++);
  }
  @Override
  public final void reset()
  {
    this.fallbackActive = false;
    this.position = 0;
  }
  private String replacement; 
  private int position; 
  private boolean fallbackActive;
}
