/*
 * Function that hands the owner and its argument to a static method on TreeFunctions and returns
 * that method's result.
 */
package app.tree.node2;

final class DelegatingFunction extends TreeFunctions.CharStringTree {
  private TreeFunctions owner;

  DelegatingFunction(final TreeFunctions owner) {
    this.owner = owner;
  }

  @Override
  public final Object apply(final Object arg) {
    return TreeFunctions.access$5900(this.owner, arg);
  }
}
