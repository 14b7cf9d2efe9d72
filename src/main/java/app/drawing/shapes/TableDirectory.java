/*
 * Record of type 62 that fills the renderer's current path and then runs the inherited
 * BoundsRecord2 handling.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class TableDirectory extends BoundsRecord2
{
  public TableDirectory() {
  }

  @Override
  public final void applyTo(Renderer renderer, EmfMetafile position, int cookie)
    throws StorageException
  {
    renderer.fillPath();
    super.applyTo(renderer, position, cookie);
  }

  @Override
  public final int getType() {
    return 62;
  }
}
