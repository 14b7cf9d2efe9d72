package colorspace;

import app.codec.number.PdfNamed;
import app.codec.number.PdfObject;

/**
 * A model for the color space.
 */
public interface ColorSpaceModel {
    /**
     * Gets an integer that represents the color space type.
     */
    int getTypeId();

    /**
     * Gets the base color space.
     * 
     * @return base color space. The returned type depends on color space type
     *         (e.g. simple color spaces return their name object, while more
     *         complex color spaces return the array that describes them).
     */
    PdfObject getBaseColorSpace();

    /**
     * Gets an integer that represents the amount of components values per pixel
     * of the color space.
     */
    int getComponentCount();
    
    /**
     * Gets the name of the color space that is used by the graphic engine.
     */
    PdfNamed getColorSpace();
}
