/*
 * Rectangle record of type 29 that clips the renderer to its bounds with mode 4 before the
 * inherited handling runs.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class SelectObjectRecord extends RectBoundsRecord {
  @Override
  public final void applyTo(Renderer r, EmfMetafile pos, int colors) throws StorageException {
    r.clipRect(this.bounds, 4);
    super.applyTo(r, pos, colors);
  }

  @Override
  public final int getType() {
    return 29;
  }
}
