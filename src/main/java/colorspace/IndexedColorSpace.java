/*
 * Indexed color space with one component per pixel; its base color space is the whole array, and
 * its underlying model is built from the array's second entry. The constructor already calls
 * getModel, so the base model is resolved, and any failure in resolving it is raised, when the
 * object is created.
 */
package colorspace;

import app.codec.number.ArrayNode;
import app.codec.number.PdfNamed;
import app.codec.number.PdfObject;
import shading.cache.SingleEntryCache;
import pdf.factory.PdfObjectFactory;
import app.arrays.NullArgumentException;

/**
 * Implementation class for index color space.
 */
public final class IndexedColorSpace extends ColorSpace2 {
    private SingleEntryCache cache = new SingleEntryCache(3);

    private ArrayNode array;

    private int componentCount;

    private double[] components;

    private ColorSpaceModel model;

    /**
     * Initializes a new instance of the IndexedColorSpace class.
     */
    private IndexedColorSpace(ArrayNode array) {
        if (array == null) {
            throw new NullArgumentException("array");
        }
        this.array = array;
        // Sized from the base model's component count: a base model with three components gives a
        // buffer of length 3, while getComponentCount still returns 1.
        this.components = new double[getModel().getComponentCount()];
        this.componentCount = getModel().getComponentCount();
    }

    /**
     * Initializes a new instance of the IndexedColorSpace class.
     * 
     * @param array
     *            the array node that represents the color space model.
     * @param colorSpace
     *            the name object that represents the color space name.
     */
    public IndexedColorSpace(ArrayNode array, PdfNamed colorSpace) {
        this(array);
        this.colorSpace = colorSpace;
    }

    /**
     * Gets the base color space model, created on first use from the second
     * entry of the array.
     */
    private ColorSpaceModel getModel() {
        if (model == null) {
            PdfObject baseColorSpace = array.get(1);
                // An entry for which isName is true is resolved by its name. Any other entry is
                // treated as an array that describes the base color space.
                model = baseColorSpace.isName() 
                        ? PdfObjectFactory.getColorSpaceModelByName(baseColorSpace.getNameObject()) 
                        : PdfObjectFactory.getColorSpaceModelFromArray(
                        baseColorSpace.toArray(), null);
            
        }

        return model;
    }

    /**
     * Gets an integer that represents the color space type.
     */
    @Override
    public final int getTypeId() {
        return 256;
    }

    /**
     * Gets an object that represents the base color space (color space model).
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
        // Always 1 regardless of the base model; the base model's own count is held in
        // componentCount instead.
        return 1;
    }
}
