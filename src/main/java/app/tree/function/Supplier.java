/*
 * Callback that takes no arguments and returns a value.
 */
package app.tree.function;

import image.png.util.KeyedItem;

public abstract class Supplier<TResult> extends KeyedItem {
  public abstract Object get();
}
