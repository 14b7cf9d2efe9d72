/*
 * Abstract holder of pending fallback chars on the encoding side: a subclass queues output in
 * fallback and hands it out one char at a time through getNextChar.
 */
package app.encoding;

public abstract class EncoderFallbackBuffer 
{
//**************************************************************************************************
// Member Functions
//**************************************************************************************************
  protected EncoderFallbackBuffer()
  {
  }
//**************************************************************************************************
// Public Properties
//**************************************************************************************************
  public abstract int getRemaining();
//**************************************************************************************************
// Public Methods
//**************************************************************************************************
  public abstract boolean fallback(char unknownChar, int index);
  public abstract char getNextChar();
  /**
   * Relies on getNextChar returning 0 once empty; a subclass that never returns 0 makes this loop
   * forever, and a queued '\0' ends the drain early.
   */
  public void reset()
  {
    // Drain whatever is still pending
    while(getNextChar() != 0)
      { }
  }
}
