/*
 * Callback taking five arguments and returning nothing.
 */
package app.tree.function;

import image.png.util.KeyedItem;

public abstract class Function5<T1, T2, T3, T4, T5> extends KeyedItem {
  public abstract void apply(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5);
}
