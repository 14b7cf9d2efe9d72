/*
 * Separation color space built from a four- or five-entry array whose first entry names the space
 * and whose second entry lists colorant names. The component count is the number of colorant
 * names, worked out once from the second entry and cached along with the names.
 */
package colorspace;

import app.bitstream.ByteCharHelper;
import app.codec.number.ArrayNode;
import app.codec.number.PdfNamed;
import app.codec.number.PdfObject;
import shading.cache.ShadingCache;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

/**
 * Implementation class for Separation color space.
 */
public final class SeparationColorSpace extends ColorSpace2 {
    private String[] colorants;

    private ArrayNode array;

    // Integer.MIN_VALUE marks a count that is not computed yet.
    private int componentCount = Integer.MIN_VALUE;

    private ShadingCache lookupModel = null;

    /**
     * Initializes a new instance of the SeparationColorSpace class.
     * 
     * @param array
     *            the array node that represents the color space model.
     */
    private SeparationColorSpace(ArrayNode array) {
        if (array == null) {
            throw new NullArgumentException("model");
        }

        // Any other length, for example three entries, is rejected with OutOfRangeException before
        // the array is stored.
        if (!((array.getCount() == 4) || (array.getCount() == 5))) {
            throw new OutOfRangeException();
        }

        // The first entry must satisfy isName and carry the same name that ByteCharHelper gives
        // for type 2048, which is the id this class returns from getTypeId.
        if (!((array.get(0).isName()) && (array.get(0)
                .getNameObject().getName()
                .equals(ByteCharHelper.getColorSpaceName(2048))))) {
            throw new OutOfRangeException();
        }

        this.array = array;
    }

    /**
     * Initializes a new instance of the SeparationColorSpace class.
     * 
     * @param array
     *            the array node that represents the color space model.
     * @param colorSpace
     *            the name object that represents the color space name.
     */
    public SeparationColorSpace(ArrayNode array, PdfNamed colorSpace) {
        this(array);
        this.colorSpace = colorSpace;

    }

    /**
     * 
     * @return an integer that represents the color space type.
     */
    @Override
    public final int getTypeId() {
        return 2048;
    }

    /**
     * Gets an object that represents the base color space (color space model).
     * @return the base color space (color space model)
     */
    @Override
    public final PdfObject getBaseColorSpace() {
        return array;
    }

    /**
     * Gets an integer that represents the amount of components values per pixel
     * of the color space.
     * @return amount of components values per pixel
     */
    @Override
    public final int getComponentCount() {
        if (componentCount == Integer.MIN_VALUE) {
            // Taken from the colorant names, so entries of the second array for which isName is
            // false are not counted; two names give 2.
            componentCount = getColorants().length;
        }

        return componentCount;
    }

    /**
     * Gets an array of colorants names.
     * @return an  array of colorants names
     */
    public final String[] getColorants() {
        PdfObject value;
        if (colorants == null) {
            ObjectList colorantsList = new ObjectList();
            // Entries that fail isName are skipped, so an array of two names and one number
            // yields two colorants, in their original order.
            for (PdfObject colorant : array.get(1).toArray()) {
                if(colorant.isName()){
                    value = colorant;
                    colorantsList.addItem(value.getNameObject().getName());
                }
                
            }

            int i = 0;
            // Copied into a plain array sized to the collected names; an empty list gives a
            // zero-length array and a component count of 0.
            colorants = new String[colorantsList.size()];
            for (Object str : colorantsList) {
                colorants[i++] = (String) str;
            }
        }

        return colorants;
    }

}
