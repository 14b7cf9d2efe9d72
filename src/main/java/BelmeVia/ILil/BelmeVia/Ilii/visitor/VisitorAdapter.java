/*
 * Element consumer whose constructor ignores its argument; the handler casts each element to
 * alphaPresent, so any other type throws ClassCastException.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import app.geometry.ElementConsumer;

final class VisitorAdapter extends ElementConsumer<alphaPresent>
{
    VisitorAdapter(MultiPageDocument document)
    {
        super();
    }

    @Override
    public final void handleElement(Object pdfNode)
    {
        alphaPresent ref = (alphaPresent)pdfNode;
    }
}
