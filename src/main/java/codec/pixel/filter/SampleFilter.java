/*
 * Base type for tests that accept or reject a float sample array.
 */
package codec.pixel.filter;

import image.png.util.KeyedItem;

public abstract class SampleFilter extends KeyedItem {
    /**
     * Because the constructor is package-private, only classes in this package can subclass it.
     */
    SampleFilter() {}

    public abstract boolean accepts(float[] samples);
}
