/*
 * Keyed operation base whose subclasses process a long array against a ByteStream.
 */
package app.geometry;

import image.png.util.KeyedItem;
import app.file.ByteStream;

public abstract class LongArrayOp extends KeyedItem {
    public abstract void process(long[] values, ByteStream stream);
}
