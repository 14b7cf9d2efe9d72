/*
 * Groups a list of Placement entries with an X/Y offset and an integer order; the offsets and
 * order are plain fields that the code itself never reads or relates to the list.
 */
package imaging.geometry2;

import app.collections2.ResizableList;

public final class Layout {
  private double offsetX;

  private ResizableList<Placement> placements;

  private double offsetY;

  private int order;

  public Layout() {
    super();
    // Created here so getPlacements never returns null; with no setter, callers edit this same
    // list in place.
    this.placements = new ResizableList<>();
  }

  public final ResizableList<Placement> getPlacements() {
    return this.placements;
  }

  public final double getOffsetY() {
    return this.offsetY;
  }

  public final int getOrder() {
    return this.order;
  }

  public final void setOffsetX(double offsetX) {
    this.offsetX = offsetX;
  }

  public final double getOffsetX() {
    return this.offsetX;
  }

  public final void setOrder(int order) {
    this.order = order;
  }

  public final void setOffsetY(double offsetY) {
    this.offsetY = offsetY;
  }
}
