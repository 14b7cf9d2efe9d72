/*
 * Record of type 513 that sets the renderer's background color from the inherited color field,
 * then runs the inherited draw step.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class SelectObjectRecord3 extends ColorDataBase
{
  public SelectObjectRecord3() {
  }

  @Override
  public final void draw(Renderer renderer, DrawOptions options, int cookie)
    throws StorageException
  {
    renderer.setBkColor(color);
    super.draw(renderer, options, cookie);
  }

  @Override
  public final short getTypeCode()
  {
    return 513;
  }
}
