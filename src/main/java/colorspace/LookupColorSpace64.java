/*
 * Lookup color space that reports the fixed type id 64 and three components per pixel, while
 * LookupColorSpace keeps the array and returns it as the base color space. The public constructor
 * goes through the private one, so the null check in LookupColorSpace runs before the name is
 * stored.
 */
package colorspace;

import app.codec.number.ArrayNode;
import app.codec.number.PdfNamed;

/**
 * Lookup color space with the type id 64 and three components.
 *
 */
public final class LookupColorSpace64 extends LookupColorSpace {
    /**
     * Initializes a new instance of the LookupColorSpace64 class.
     *
     * @param array
     *            the array node that represents the color space model.
     */
    private LookupColorSpace64(ArrayNode array) {
        super(array);
    }

    /**
     * Initializes a new instance of the LookupColorSpace64 class.
     *
     * @param array
     *            the array node that represents the color space model.
     * @param colorSpace
     *            the name object that represents the color space name.
     */
    public LookupColorSpace64(ArrayNode array, PdfNamed colorSpace) {
        this(array);
        // Assigned after the super constructor has run. A null name is kept as null, and
        // ColorSpace2.getColorSpace later derives one from type 64.
        this.colorSpace = colorSpace;
    }

    /**
     * Gets an integer that represents the color space type.
     */
    @Override
    public final int getTypeId() {
        return 64;
    }

    /**
     * Gets an integer that represents the amount of components values per pixel
     * of the color space.
     */
    @Override
    public final int getComponentCount() {
        return 3;
    }
}
