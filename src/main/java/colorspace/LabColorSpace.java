/*
 * Lab color space that accepts only a four-entry array whose first entry is the name for type
 * 1024. It returns that array as the base color space and reports three components per pixel.
 */
package colorspace;

import app.bitstream.ByteCharHelper;
import app.codec.number.ArrayNode;
import app.codec.number.PdfNamed;
import app.codec.number.PdfObject;
import shading.cache.ShadingCache;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;

/**
 * Implementation class for Lab color space.
 */
public class LabColorSpace extends ColorSpace2 {
    private ArrayNode array;

    private ShadingCache cache = null;

    /**
     * Initializes a new instance of the LabColorSpace class.
     * 
     * @param array
     *            the array node that represents the color space model.
     */
    private LabColorSpace(ArrayNode array) {
        if (array == null) {
            throw new NullArgumentException("model");
        }

        // Exactly four entries are required; unlike SeparationColorSpace, no five-entry form is
        // accepted.
        if (array.getCount() != 4) {
            throw new OutOfRangeException();
        }

        // The null check on the name object comes first, so a first entry without a name object
        // fails with OutOfRangeException rather than NullPointerException.
        if (!(array.get(0).getNameObject() != null && (array
                .get(0).getNameObject().getName()
                .equals(ByteCharHelper.getColorSpaceName(1024))))) {
            throw new OutOfRangeException();
        }

        this.array = array;
    }

    /**
     * Initializes a new instance of the LabColorSpace class.
     * 
     * @param array
     *            the array node that represents the color space model.
     * @param colorSpace
     *            the name object that represents the color space name.
     */
    public LabColorSpace(ArrayNode array, PdfNamed colorSpace) {
        this(array);
        // Set after validation; a null name here is later replaced by ColorSpace2 with one derived
        // from type 1024.
        this.colorSpace = colorSpace;
    }

    /**
     * Gets an integer that represents the color space type.
     */
    @Override
    public final int getTypeId() {
        return 1024;
    }

    /**
     * Gets an object that represents the base colorspace (color space model).
     */
    @Override
    public final PdfObject getBaseColorSpace() {
        return array;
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
