/*
 * Abstract base for lookup-style color spaces that holds the describing array and returns it as
 * the base color space. Subclasses supply the type id and the component count.
 */
package colorspace;

import app.codec.number.ArrayNode;
import app.codec.number.PdfObject;
import app.arrays.NullArgumentException;

/**
 * Implementation class for Lookup color space.
 */
public abstract class LookupColorSpace extends ColorSpace2 {
    private ArrayNode array;

    private static Object lock = new Object();

    /**
     * Initializes a new instance of the LookupColorSpace class.
     * 
     * @param array
     *            the array node that represents the color space model.
     */
    protected LookupColorSpace(ArrayNode array) {
        // Checked here so that every subclass constructor passing through super gets the same null
        // check.
        if (array == null) {
            throw new NullArgumentException("array");
        }
        this.array = array;
    }

    /**
     * Gets an object that represents the base color space (color space model).
     */
    @Override
    public final PdfObject getBaseColorSpace() {
        return array;
    }
}
