/*
 * Lookup color space that reports type id 16 and one component per pixel; the array it is built
 * from is kept by LookupColorSpace and returned as the base color space.
 */
package colorspace;

import app.codec.number.ArrayNode;
import app.codec.number.PdfNamed;

/**
 * Implementation class for Lookup color space.
 */
public final class LabLookupColorSpace extends LookupColorSpace {
    /**
     * Initializes a new instance of the LabLookupColorSpace class.
     * 
     * @param array
     *            the array node that represents the color space model.
     */
    private LabLookupColorSpace(ArrayNode array) {
        super(array);
    }

    /**
     * Initializes a new instance of the LabLookupColorSpace class.
     * 
     * @param array
     *            the array node that represents the color space model.
     * @param colorSpace
     *            the name object that represents the color space name.
     */
    public LabLookupColorSpace(ArrayNode array, PdfNamed colorSpace) {
        // Chains to the private constructor, so LookupColorSpace rejects a null array before the
        // name is stored. A null name is allowed and is later derived from type 16.
        this(array);
        this.colorSpace = colorSpace;
    }

    /**
     * Gets an integer that represents the color space type.
     */
    @Override
    public final int getTypeId() {
        return 16;
    }

    /**
     * Gets an integer that represents the amount of components values per pixel
     * of the color space.
     */
    @Override
    public final int getComponentCount() {
        return 1;
    }
}
