/*
 * Abstract KeyedItem whose subclasses produce a value on demand, as LazyValue uses.
 */
package app.model.node;

import image.png.util.KeyedItem;

public abstract class ValueSupplier<T> extends KeyedItem {
   public abstract Object supply();
}
