/*
 * Keyed item base whose subclasses decide whether an object matches.
 */
package app.array2;

import image.png.util.KeyedItem;

public abstract class AnnotationPredicate<T> extends KeyedItem {

  public abstract boolean matches(Object m);
}
