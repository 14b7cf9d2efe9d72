/*
 * Base for image XObjects: construction hands the holder to PdfXObject, then throws
 * InvalidArgumentException unless
 * the dictionary has a Subtype entry named Image. The cache, the state flags and the decode array
 * start as null or false.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image2;

import app.cache2.ImageCache;
import app.arrays.InvalidArgumentException;
import pdf.objects.PdfXObject;
import app.codec.number.ArrayHolder;
import app.codec.number.ArrayNode;

/**
 * Base class for image XObjects.
 */
public abstract class ImageXObject extends PdfXObject implements ImageObject
{
    /** The image cache. */
    private ImageCache cache = null;

    /** Flag which is true if image is ready. */
    private boolean ready = false;

    /** Flag which is true if image is closed. */
    private boolean closed = false;

    /** Flag which is true if image data is dirty. */
    private boolean dirty = false;

    /** An array of node which are decoded after image. */
    private ArrayNode decodeArray = null;

    /**
     * Initializes a new instance of ImageXObject class with the specified array holder.
     * @param holder The specified array holder.
     */
    ImageXObject(ArrayHolder holder)
    {
        super(holder);
        // hasEntry is tested first, so getSubtype is only called when the Subtype entry exists.
        if (!this.hasEntry("Subtype") || !"Image".equals(this.getSubtype().getName()))
        {
            throw new InvalidArgumentException("Invalid type of XObject");
        }
    }
}
