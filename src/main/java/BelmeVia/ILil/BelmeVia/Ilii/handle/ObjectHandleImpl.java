/*
 * Concrete, final object handle that only forwards its dictionary to BaseObjectHandle and adds no
 * behaviour of its own.
 */
package BelmeVia.ILil.BelmeVia.Ilii.handle;

import app.codec.number.PdfDictionary;

public final class ObjectHandleImpl extends BaseObjectHandle implements ObjectHandle
{
    /**
     * Initializes a new instance of ObjectHandleImpl class
     * with the specified parameter.
     * @param pdfDictionary The wrapped dictionary.
     */
    public ObjectHandleImpl(PdfDictionary pdfDictionary)
    {
        super(pdfDictionary);
    }
}
