/*
 * Maps each character position to the number of the style run that covers it. The constructor
 * expands the parser's run lengths into one entry per position and keeps each run's style sheet.
 */
package app.codec.reader;

import app.collections2.ResizableList;
import app.json.parse.EngineDataParser;
import app.json.parse.TextStyle;
import app.util.primitive.IntArrayList;

public class RunIndex {
  private IntArrayList decoder;
  private ResizableList<TextStyle> entries;

  public RunIndex() {
  }

  public RunIndex(EngineDataParser decoder) {
    this.decoder = new IntArrayList();
    this.entries = new ResizableList<>();
    buildIndex(decoder);
  }

  private void buildIndex(EngineDataParser decoder) {
    ResizableList<Integer> lengths = decoder.getStyleRunLengths();
    int size = lengths.size();
    for (int i = 0; i < size; i++) {
      int length = (lengths.getItem(i)).intValue();
      TextStyle sheet = decoder.getStyleSheet(i);
      entries.addItem(sheet);
      for (int j = 0; j < length; j++) {
        // Example: run lengths [2, 3] produce positions [0, 0, 1, 1, 1].
        this.decoder.add(i);
      }
    }
  }

  /**
   * Returns -1 when there are no entries or when index lies past the last covered position.
   */
  public int findRun(int index) {
    if (entries == null || index >= this.decoder.size()) {
      return -1;
    }
    return decoder.get(index);
  }

  public TextStyle getEntry(int index) {
    int idx = findRun(index);
    // Any position that has no run uses the first run's style sheet.
    return (idx < 0 ? entries.getItem(0) : entries.getItem(idx));
  }
}
