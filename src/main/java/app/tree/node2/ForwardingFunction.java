/*
 * Function that passes its argument straight to the owner's function field and returns that result
 * unchanged.
 */
package app.tree.node2;

final class ForwardingFunction extends TreeFunctions.CharStringTree {
  private TreeFunctions owner;

  ForwardingFunction(final TreeFunctions owner) {
    this.owner = owner;
  }

  @Override
  public final Object apply(final Object arg) {
    return this.owner.function.apply(arg);
  }
}
