/*
 * Plain mutable record of thirteen int fields, set and read one by one through accessors. Nothing
 * checks, masks or relates any value, so zero, negative and inconsistent values are all kept
 * exactly as given, and every field reads zero until it is set.
 */
package xpath.program;

public class StepData {

  public final void setAnchor(int anchor) {
    this.anchor = anchor;
  }

  /**
   * The whole int is stored as it is, with no masking of individual bits.
   */
  public final void setFlags(int widgetMask) {
    this.flags = widgetMask;
  }

  public final int getIndex() {
    return index;
  }

  /**
   * length is kept separately from start and end, and nothing requires start plus length to equal
   * end.
   */
  public final void setLength(int keyTemplate) {
    length = keyTemplate;
  }

  public final void setIndex(int boundPage) {
    index = boundPage;
  }

  /**
   * extent is just as independent of width and height, which are stored only through their
   * setters.
   */
  public final int getExtent() {
    return extent;
  }

  public final void setOffset(int keyCache) {
    this.offset = keyCache;
  }

  public final int getOffset() {
    return offset;
  }

  public final int getEnd() {
    return end;
  }

  public final void setExtent(int phaseState) {
    extent = phaseState;
  }

  public final int getStart() {
    return start;
  }

  public final int getCount() {
    return count;
  }

  public final void setEnd(int remoteReference) {
    end = remoteReference;
  }

  public final void setWidth(int handle) {
    width = handle;
  }

  public final void setLimit(int pageState) {
    limit = pageState;
  }

  public final void setHeight(int layoutMask) {
    this.height = layoutMask;
  }

  public final void setCount(int handle) {
    count = handle;
  }

  public final void setDepth(int offset2) {
    this.depth = offset2;
  }

  public final void setStart(int keyName) {
    start = keyName;
  }

  public final void setBound(int handle) {
    bound = handle;
  }

  public final void setMode(int mode) {
    this.mode = mode;
  }

  public final int getLength() {
    return length;
  }

  private int end;

  private int count;

  private int anchor;

  private int depth;

  private int index;

  private int bound;

  private int length;

  private int start;

  private int extent;

  private int width;

  private int flags;

  private int height;

  private int offset;

  private int limit;

  private int mode;
}
