/*
 * Base for character sources read one char at a time, in bulk, by line or to the end. Subclasses
 * supply read and peek; the other reads are built on read. close and dispose both end in
 * dispose(true), which subclasses extend to release what they hold.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.Disposable;
import app.arrays.NullArgumentException;

public abstract class FontParseError implements Disposable {

  protected FontParseError() {
  }

  public void close() {
    dispose(true);
  }

  @Override
  public void dispose() {
    dispose(true);
  }

  protected void dispose(boolean disposing) {
  }

  /** The next char without consuming it, or -1 when there is none. */
  public int peek() {
    return -1;
  }

  /** The next char, or -1 at the end. */
  public int read() {
    return -1;
  }

  /** Reads up to count chars into buffer from index and returns how many were read. */
  public int read(char[] buffer, int index, int count) {
    if (buffer == null) {
      throw new NullArgumentException("buffer");
    }
    if (index < 0 || count < 0 || buffer.length - index < count) {
      throw new ArgumentOutOfRangeException(index < 0 ? "index" : "count");
    }
    int n = 0;
    while (n < count) {
      int c = read();
      if (c == -1) {
        break;
      }
      buffer[index + n++] = (char) c;
    }
    return n;
  }

  /** The chars up to the next \n, \r or \r\n, without it; null at the end. */
  public String readLine() {
    StringBuilder line = new StringBuilder();
    while (true) {
      int c = read();
      if (c == -1) {
        return line.length() > 0 ? line.toString() : null;
      }
      if (c == '\r' || c == '\n') {
        if (c == '\r' && peek() == '\n') {
          read();
        }
        return line.toString();
      }
      line.append((char) c);
    }
  }

  /** All chars up to the end. */
  public String readToEnd() {
    StringBuilder text = new StringBuilder();
    char[] chunk = new char[4096];
    int n;
    while ((n = read(chunk, 0, chunk.length)) != 0) {
      text.append(chunk, 0, n);
    }
    return text.toString();
  }
}
