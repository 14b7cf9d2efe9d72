/*
 * Callback taking three arguments and returning nothing.
 */
package app.tree.function;

import image.png.util.KeyedItem;

public abstract class Function3<T1, T2, T3> extends KeyedItem {
  public abstract void apply(Object arg1, Object arg2, Object arg3);
}
