/*
 * Keyed item whose subclasses consume an array of longs alongside a ByteStream.
 */
package app.geometry;

import image.png.util.KeyedItem;
import app.file.ByteStream;

public abstract class StreamProcessor extends KeyedItem {

    public abstract void process(long[] values, ByteStream stream);
}
