/*
 * Abstract KeyedItem subtype whose subclasses decide through accepts which objects pass.
 */
package app.geometry;

import image.png.util.KeyedItem;

public abstract class RawDataFilter<T> extends KeyedItem {
  public abstract boolean accepts(Object paramObject);
}
