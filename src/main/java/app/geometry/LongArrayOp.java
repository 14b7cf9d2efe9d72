/*
 * Keyed operation base whose subclasses process a long array against a Stream.
 */
package app.geometry;

import image.png.util.KeyedItem;
import app.lib.core.system.io.Stream;

public abstract class LongArrayOp extends KeyedItem {
    public abstract void process(long[] values, Stream stream);
}
