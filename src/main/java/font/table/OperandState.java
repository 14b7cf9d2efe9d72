/*
 * Holds a nesting depth that starts at zero. It also holds an EntryList, created once per instance
 * and handed out directly for callers to fill.
 */
package font.table;

final class OperandState {

  private int depth = 0;

  private EntryList values = new EntryList();

  public OperandState() {
  }

  final void setDepth(int depth) {
    this.depth = depth;
  }

  public final EntryList getValues() {
    return values;
  }

  final int getDepth() {
    return depth;
  }
}
