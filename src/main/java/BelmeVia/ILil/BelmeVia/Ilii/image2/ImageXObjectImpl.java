/*
 * Public concrete image XObject that forwards the holder to ImageXObject, so the same Subtype
 * check applies and can throw.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image2;

import app.codec.number.ArrayHolder;

/**
 * Image class which handles PDF image objects.
 */
public final class ImageXObjectImpl extends ImageXObject
{
    /**
     * Initializes a new instance of ImageXObjectImpl class with the specified array holder.
     * @param array The specified array holder.
     */
    public ImageXObjectImpl(ArrayHolder array)
    {
        super(array);
    }
}
