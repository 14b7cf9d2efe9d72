/*
 * Base for character sinks. Subclasses supply writeString, writeChar, writeRange and getCodePage.
 * writeChars, writeLine, writeInt and writeLineSeparator are built on these. The line separator is
 * copied once per instance from OsDetector.lineSeparator. NULL_WRITER discards everything. wrap adds
 * a synchronized layer only when one is not already there.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.Callback;
import app.arrays.Disposable;
import app.arrays.NoOpSink;
import app.arrays.NullArgumentException;
import app.arrays.OsDetector;
import app.arrays.StringResources;
import app.arrays.encoding.CodePage;

public abstract class TextWriter implements Disposable {

  public static TextWriter NULL_WRITER = new NullTextWriter();

  /**
   * contents returns this separator, not any text that has been written.
   */
  private char[] lineSeparator = StringResources.toCharArray(OsDetector.lineSeparator);

  protected TextWriter() {
  }

  public static TextWriter wrap(TextWriter writer) {
    if (writer == null) {
      throw new NullArgumentException("writer is null");
    }

    // A writer that is already synchronized is returned as it is, so it is never wrapped twice.
    return (writer instanceof SynchronizedTextWriter) ? writer : new SynchronizedTextWriter(writer, false);
  }

  protected void release(boolean disposing) {
    if (disposing) {
      NoOpSink.consume(this);
    }
  }

  public void writeLineSeparator() {
    writeChars(this.lineSeparator);
  }

  public void close() {
    release(true);
  }

  public abstract void writeString(String value);

  public abstract CodePage getCodePage();

  public void flush() {
  }

  public void writeChars(char[] buffer) {
    if (buffer == null) {
      // A null array writes nothing instead of throwing.
      return;
    }

    writeRange(buffer, 0, buffer.length);
  }

  public abstract void writeChar(char value);

  public void writeLine(String value) {
    writeString(value);
    writeLineSeparator();
  }

  public abstract void writeRange(char[] buffer, int index, int count);

  @Override
  public void dispose() {
    // Same as close, plus one more NoOpSink.consume call on this writer.
    close();
    NoOpSink.consume(this);
  }

  public void writeInt(int value) {
    writeString(Integer.toString(value));
  }

  public String contents() {
    return StringResources.fromCharArray(this.lineSeparator);
  }

  Callback callback;

  static final class NullTextWriter extends TextWriter {

    @Override
    public final void writeString(String str) {
      // dummy
    }

    @Override
    public final CodePage getCodePage() {
      return CodePage.getDefault();
    }

    @Override
    public final void writeChar(char value) {
      // dummy
    }

    @Override
    public final void writeRange(char[] buffer, int index, int count) {
      // dummy
    }
  }
}
