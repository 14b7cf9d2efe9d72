/*
 * Attaches a mesh packet, a count and an index to a BaseNode built from a parent. The three fields
 * are independent: setting the mesh leaves the count unchanged, and the mesh stays null while
 * count and index stay 0 until set.
 */
package app.node;

import app.color.Packet;

/** Chain link node. */
public final class ChainLinkNode extends BaseNode {
  private Packet mesh;
  private int count;
  private int index;

  public ChainLinkNode(TableDirectory parent) {
    super(parent);
  }

  /** Setter for mesh. */
  public final void setMesh(Packet value) {
    mesh = value;
  }

  /** Getter for index. */
  public final int getIndex() {
    return index;
  }

  /** Setter for count. */
  public final void setCount(int value) {
    count = value;
  }

  /** Getter for count. */
  public final int getCount() {
    return count;
  }

  /** Setter for index. */
  public final void setIndex(int index) {
    this.index = index;
  }

  /** Getter for mesh. */
  public final Packet getMesh() {
    return mesh;
  }
}
