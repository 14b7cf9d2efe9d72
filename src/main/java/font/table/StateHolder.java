package font.table;

/**
 * Owns one PathContext created at construction; getPath always returns that instance. It also
 * counts the stem hints a charstring declares, which sets how many mask bytes follow a hintmask.
 */
final class StateHolder {
  private PathContext context;
  private int stems;

  public StateHolder() {
    context = new PathContext();
  }

  public final PathContext getPath() {
    return context;
  }

  final void addStems(int count) {
    stems += count;
  }

  /** The number of stem hints declared so far. */
  final int hintCount() {
    return stems;
  }

  /** The number of mask bytes a hintmask or cntrmask carries: one bit per stem, rounded up. */
  final int count() {
    return (stems + 7) / 8;
  }
}
