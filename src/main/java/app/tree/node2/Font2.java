/*
 * The node a tree adapter puts where the parser met an error: it keeps the token stream, the
 * first and last token it skipped and the error, and its text is the skipped tokens' text.
 */
package app.tree.node2;

import font.face.FallbackFont;
import font.face.FontFace;
import font.face.IndexedFace;

public class Font2 extends AbstractValue {

  private final IndexedFace input;

  private final FontFace start;

  private final FontFace stop;

  private final FallbackFont error;

  public Font2(final IndexedFace input, final FontFace start, final FontFace stop, final FallbackFont error) {
    super(skippedText(input, start, stop));
    this.input = input;
    this.start = start;
    this.stop = stop;
    this.error = error;
  }

  // A missing or reversed range skips nothing, so the node's text is empty.
  private static String skippedText(final IndexedFace input, final FontFace start, final FontFace stop) {
    if (input == null || start == null || stop == null || stop.getIndex() < start.getIndex()) {
      return "";
    }
    return input.toString(start.getIndex(), stop.getIndex());
  }

  public FallbackFont getError() {
    return this.error;
  }

  @Override
  public String toString() {
    return "<error: " + this.getText() + ">";
  }
}
