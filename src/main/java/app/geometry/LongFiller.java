/*
 * KeyedItem whose subclasses write a long value into a buffer.
 */
package app.geometry;

import image.png.util.KeyedItem;

public abstract class LongFiller extends KeyedItem {
    abstract public void fill(long[] buffer, long value);
}
