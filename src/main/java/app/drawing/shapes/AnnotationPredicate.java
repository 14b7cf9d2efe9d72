/*
 * Record of type 262 that passes its inherited short value to the renderer as the polygon fill
 * mode before the inherited draw step runs.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class AnnotationPredicate extends ShortValueRecord
{
  public AnnotationPredicate() {
  }

  @Override
  public final void draw(Renderer renderer, DrawOptions options, int cookie)
    throws StorageException
  {
    renderer.setPolyFillMode(value);
    super.draw(renderer, options, cookie);
  }

  @Override
  public final short getTypeCode()
  {
    return 262;
  }
}
