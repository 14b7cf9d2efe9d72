/*
 * Opacity annotation built from a graphics-state stream and its signature context, with no added
 * behavior.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class FormStreamObject extends OpacityAnnotation
{
    FormStreamObject(PdfStringModel graphicsState, SignatureContext document)
    {
        super(graphicsState, document);
    }
}
