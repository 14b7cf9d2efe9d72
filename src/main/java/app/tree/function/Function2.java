/*
 * Two-type-parameter callback that declares no method of its own.
 */
package app.tree.function;

import image.png.util.KeyedItem;

public abstract class Function2<T1, T2> extends KeyedItem {
}
