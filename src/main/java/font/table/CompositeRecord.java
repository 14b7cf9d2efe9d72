/*
 * Parser rule that collects the bytes between a "CC" start pattern and a line ending into text,
 * which is published when the listener is notified.
 */
package font.table;

import app.arrays.encoding.CodePage;
import app.arrays.encoding.TextBuffer;

class CompositeRecord extends Parser {

  private String text;

  private TextBuffer buffer;

  public CompositeRecord(TableOptions options, Parser parent) {

    super(options, parent);

    patterns = new byte[][] {CodePage.getInstance().getBytes("CC")};

    endPatterns = new byte[][] {
        CodePage.getInstance().getBytes("\r\n"),
        CodePage.getInstance().getBytes("\r"),
        CodePage.getInstance().getBytes("\n")
    };

    super.setChildren(new PatternRule[] {});
  }

  public final void accept(Object buf) {

    super.accept(buf);
  }

  /**
   * Each byte the counter passes is decoded and appended, so reset must have created the buffer
   * before any input is consumed.
   */
  protected final void advanceCounter(int addition) {

    buffer.appendString(
      CodePage.getInstance().getString(new byte[] {input[addition]})
    );

    super.advanceCounter(addition);
  }

  public final void reset() {

    this.text = null; this.buffer = new TextBuffer();

    super.reset();
  }

  /**
   * The text is captured before the parent notifies, so listeners that call getText see the
   * finished record.
   */
  protected final void notifyListener() {

    this.text = buffer.toString();

    super.notifyListener();
  }

  public final String getText() {

    return this.text;
  }
}
