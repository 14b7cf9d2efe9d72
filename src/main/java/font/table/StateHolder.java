package font.table;

/**
 * Owns one PathContext created at construction; getPath always returns that instance.
 */
final class StateHolder {
  private PathContext context;

  public StateHolder() {
    context = new PathContext();
  }

  public final PathContext getPath() {
    return context;
  }
}
