/*
 * Scaled image record of type 83 that is read without a header.
 */
package app.drawing.shapes;

final class FlaggedRecord extends ScaledImageRecord {
  @Override
  public final int getType() {
    return 83;
  }

  @Override
  protected final boolean hasHeader() {
    return false;
  }
}
