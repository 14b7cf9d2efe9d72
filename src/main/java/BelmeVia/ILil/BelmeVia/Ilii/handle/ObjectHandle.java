package BelmeVia.ILil.BelmeVia.Ilii.handle;

import app.codec.number.PdfDictionary;

/**
 * Represents an object handle.
 */
public interface ObjectHandle extends PdfDictionary
{

}
