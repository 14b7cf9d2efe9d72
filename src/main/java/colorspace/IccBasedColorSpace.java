/*
 * ICC based color space that reports one component and returns its array as the base color space.
 * When the array has a second entry, a model is resolved from the name in that entry.
 */
package colorspace;

import app.bitstream.ByteCharHelper;
import app.codec.number.ArrayNode;
import app.codec.number.PdfNamed;
import app.codec.number.PdfObject;
import pdf.factory.PdfObjectFactory;

/**
 * Implementation class for the ICC based color space.
 */
public final class IccBasedColorSpace extends ColorSpace2 {

    private ArrayNode array;

    private ColorSpaceModel model;

    /**
     * Initializes a new instance of the IccBasedColorSpace class.
     */
    public IccBasedColorSpace() {

    }

    /**
     * Initializes a new instance of the IccBasedColorSpace class.
     * 
     * @param array
     *            the array node that represents the color space model.
     * @param colorSpace
     *            the name object that represents the color space name.
     */
    public IccBasedColorSpace(ArrayNode array, PdfNamed colorSpace) {
        this();
        this.array = array;
        this.colorSpace = colorSpace;
        // An array with a single entry leaves model null. A null array fails here with
        // NullPointerException, after the field has already been set.
        if (array.getCount() > 1) {

            // The name in the second entry is turned into a type id, which the factory maps to a
            // model.
            model = PdfObjectFactory.getColorSpaceModel(ByteCharHelper
                    .getColorSpaceType(array.get(1).getNameObject()));
        }
    }

    /**
     * Gets an integer that represents the color space type.
     */
    @Override
    public final int getTypeId() {
        return 512;
    }

    /**
     * Gets an object that represents a base color space (color space model).
     */
    @Override
    public final PdfObject getBaseColorSpace() {
        // Null when the no-argument constructor was used.
        return array;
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
