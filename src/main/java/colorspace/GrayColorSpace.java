/*
 * Single-component color space with type id 1 whose base color space is just its own name. That
 * name comes from ColorSpace2, which creates it from the type id when none was given.
 */
package colorspace;

import app.codec.number.PdfObject;

/**
 * Implementation class for Gray color space.
 */
public final class GrayColorSpace extends ColorSpace2 {
    /**
     * Gets an integer that represents the color space type.
     */
    @Override
    public final int getTypeId() {
        return 1;
    }

    /**
     * Gets an object that represents the base color space (color space model).
     */
    @Override
    public final PdfObject getBaseColorSpace() {
        return super.getColorSpace();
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
