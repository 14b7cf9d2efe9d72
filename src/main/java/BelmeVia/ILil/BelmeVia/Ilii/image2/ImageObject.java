package BelmeVia.ILil.BelmeVia.Ilii.image2;

import app.codec.number.PdfObject;

/**
 * This is the base interface for image object.
 */
public interface ImageObject extends PdfObject
{
}
