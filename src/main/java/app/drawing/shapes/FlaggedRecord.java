package app.drawing.shapes;

final class FlaggedRecord extends NoneRecord {
  @Override
  public final int getType() {
    return 84;
  }

  @Override
  protected final boolean hasHeader() {
    return false;
  }
}
