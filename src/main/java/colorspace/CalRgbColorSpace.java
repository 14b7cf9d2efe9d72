/*
 * CalRGB color space that reports type id 32 and three components per pixel, and returns the array
 * held by LookupColorSpace as its base color space.
 */
package colorspace;

import app.codec.number.ArrayNode;
import app.codec.number.PdfNamed;

/**
 * Implementation class for the CalRGB color space.
 */
public final class CalRgbColorSpace extends LookupColorSpace {
    /**
     * Initializes a new instance of the CalRgbColorSpace class.
     * 
     * @param array
     *            the array node that represents the color space model.
     */
    private CalRgbColorSpace(ArrayNode array) {
        super(array);
    }

    /**
     * Initializes a new instance of the CalRgbColorSpace class.
     * 
     * @param array
     *            the array node that represents the color space model.
     * @param colorSpace
     *            the name object that represents the color space name.
     */
    public CalRgbColorSpace(ArrayNode array, PdfNamed colorSpace) {
        // The private constructor runs the null check on the array in LookupColorSpace first. The
        // name is stored afterwards and, if null, is later derived from type 32 by ColorSpace2.
        this(array);
        this.colorSpace = colorSpace;
    }

    /**
     * Gets an integer that represents the color space type.
     */
    @Override
    public final int getTypeId() {
        return 32;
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
