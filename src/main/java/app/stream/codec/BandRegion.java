/*
 * Holds a rectangular region as four long edge coordinates plus a list of code blocks, all set and
 * read through plain accessors that never check whether left lies below right or top below bottom.
 */
package app.stream.codec;

import app.collections2.ResizableList;

public class BandRegion {

  /**
   * Stays null until setCodeBlocks is called, and the getter hands back that same list instance.
   */
  private ResizableList<ListNode> codeBlocks;

  private long right;

  private long left;

  private long top;

  private long bottom;

  public void setCodeBlocks(ResizableList<ListNode> value) {
    this.codeBlocks = value;
  }

  public long getTop() {
    return this.top;
  }

  public void setTop(long value) {
    this.top = value;
  }

  public void setRight(long value) {
    this.right = value;
  }

  public void setBottom(long value) {
    this.bottom = value;
  }

  public long getRight() {
    return this.right;
  }

  public ResizableList<ListNode> getCodeBlocks() {
    return this.codeBlocks;
  }

  public void setLeft(long value) {
    this.left = value;
  }

  public long getLeft() {
    return this.left;
  }

  public long getBottom() {
    return this.bottom;
  }
}
