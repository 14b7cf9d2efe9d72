/*
 * Callback mapping one argument to a result.
 */
package app.tree.function;

import image.png.util.KeyedItem;

public abstract class Function1<T, TResult> extends KeyedItem {
  public abstract Object apply(Object arg);
}
