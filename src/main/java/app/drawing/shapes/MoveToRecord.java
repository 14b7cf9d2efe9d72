/*
 * Point record of type 26 that offsets the renderer's clip by its position before the inherited
 * handling runs.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class MoveToRecord extends PointRecord5 {
  @Override
  public final void applyTo(Renderer r, EmfMetafile pos, int colors) throws StorageException {
    r.offsetClip(this.position.x, this.position.y);
    super.applyTo(r, pos, colors);
  }

  @Override
  public final int getType() {
    return 26;
  }
}
