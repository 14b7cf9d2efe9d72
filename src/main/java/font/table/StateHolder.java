package font.table;

/**
 * Owns one PathContext created at construction; getContext always returns that instance.
 */
final class StateHolder {
  private PathContext context;

  public StateHolder() {
    context = new PathContext();
  }

  public final PathContext getContext() {
    return context;
  }
}
