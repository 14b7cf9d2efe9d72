/*
 * Object handle that wraps a PdfDictionary through WrappedDictionary; loading the class runs
 * PdfObjectFactory.initialize(0) once, before any handle can be built.
 */
package BelmeVia.ILil.BelmeVia.Ilii.handle;

import pdf.factory.PdfObjectFactory;
import app.codec.number.PdfDictionary;
import app.codec.number.WrappedDictionary;

public class BaseObjectHandle extends
    WrappedDictionary implements ObjectHandle
{
    static
    {
        // Static initialization through the object factory.
        PdfObjectFactory.initialize(0);
    }

    /** Initializes a new instance of BaseObjectHandle class with the specified parameters. */
    public BaseObjectHandle(PdfDictionary pdfDictionary) { super(pdfDictionary);}
}
