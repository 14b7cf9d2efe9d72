/*
 * Reads characters from a string. read and peek walk the string from its start; the line and
 * block reads of the base class build on them. Once disposed the reader holds no string and
 * every read throws.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.NullArgumentException;
import app.arrays.ObjectDisposedException;

public class StringSourceReader extends FontParseError {
  private String text;
  private int position;

  public StringSourceReader(String text) {
    if (text == null) {
      throw new NullArgumentException("s");
    }
    this.text = text;
  }

  private String checkOpen() {
    if (text == null) {
      throw new ObjectDisposedException(null, "Cannot read from a closed TextReader.");
    }
    return text;
  }

  @Override
  protected void dispose(boolean disposing) {
    text = null;
    position = 0;
    super.dispose(disposing);
  }

  @Override
  public int peek() {
    String s = checkOpen();
    return position < s.length() ? s.charAt(position) : -1;
  }

  @Override
  public int read() {
    String s = checkOpen();
    return position < s.length() ? s.charAt(position++) : -1;
  }

  @Override
  public String readToEnd() {
    String s = checkOpen();
    String rest = position == 0 ? s : s.substring(position);
    position = s.length();
    return rest;
  }
}
