/*
 * Reads characters from an in-memory string through a cursor that only moves forward. Closing
 * drops the string, and every read after that throws. peek and read return -1 at the end. Bulk
 * reads are trimmed to what is left. readLine splits lines on \n, \r or \r\n.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.ObjectDisposedException;
import app.arrays.OutOfRangeException;
import app.arrays.StringResources;

public class Font2 extends FontParseError {

  private String text;
  private int position;
  private int length;
  /**
   * A static array shared by all instances, created lazily on the first readLine.
   */
  private static char[] LINE_TERMINATORS;

  public Font2(String s) {
    if (s == null) {
      throw new NullArgumentException("s");
    }

    this.text = s;
    this.position = 0;
    this.length = s.length();
  }

  private static void throwClosed() {
    throw new ObjectDisposedException("StringReader", "Cannot read from a closed StringReader");
  }

  @Override
  public int peek() {
    if (this.text == null) {
      throwClosed();
    }

    if (this.position >= this.length) {
      return -1;
    }

    return this.text.charAt(this.position);
  }

  @Override
  public void close() {
    dispose(true);
  }

  @Override
  protected final void dispose(boolean managed) {
    // A null text is the closed state that every read method checks first.
    this.text = null;
    super.dispose(managed);
  }

  @Override
  public int read(char[] buffers, int index, int count) {
    if (this.text == null) {
      throwClosed();
    }

    if (buffers == null) {
      throw new NullArgumentException("buffer");
    }

    // This check runs before the negative index and count checks, so a negative count passes it
    // and is rejected just below.
    if ((buffers.length - index) < count) {
      throw new OutOfRangeException();
    }

    if (index < 0 || (count < 0)) {
      throw new ArgumentOutOfRangeException();
    }

    // With a length of 10, position 8 and a count of 5, count drops to 2, two chars are copied and
    // 2 is returned. At the end 0 is returned, not -1.
    if (this.position > this.length - count) {
      count = this.length - this.position;
    }

    StringResources.copyTo(this.text, this.position, buffers, index, count);
    this.position = this.position + count;

    return count;
  }

  @Override
  public int read() {
    if (this.text == null) {
      throwClosed();
    }

    if (this.position >= this.length) {
      return -1;
    }

    return this.text.charAt(this.position++);
  }

  public String readLine() {
    if (this.text == null) {
      throwClosed();
    }

    // Returns null only when the cursor is already at the end. A last line with no terminator is
    // returned through readToEnd.
    if (this.position >= this.text.length()) {
      return null;
    }

    if (LINE_TERMINATORS == null) {
      LINE_TERMINATORS = new char[]{'\n', '\r'};
    }

    int ichEOL = StringResources.indexOfAnyFrom(this.text, LINE_TERMINATORS, this.position);

    if (ichEOL == -1) {
      return this.readToEnd();
    }

    // A \r followed by \n is one terminator and both characters are consumed. For "ab\r\ncd", the
    // first call returns "ab" and leaves the position at 4, and the next call returns "cd".
    boolean isSingleEOL = this.text.charAt(ichEOL) != '\r' || ichEOL + 1 >= this.text.length() || this.text.charAt(ichEOL + 1) != '\n';
    String line = StringResources.substring(this.text, this.position, ichEOL - this.position);
    this.position = ichEOL + (isSingleEOL ? 1 : 2);

    return line;
  }

  @Override
  public String readToEnd() {
    if (this.text == null) {
      throwClosed();
    }

    // Returns an empty string when the cursor is already at the end.
    String data = StringResources.substring(this.text, this.position, this.length - this.position);
    this.position = this.length;

    return data;
  }
}
