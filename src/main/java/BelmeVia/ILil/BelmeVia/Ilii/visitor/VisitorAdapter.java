/*
 * Element consumer whose constructor ignores its argument; the handler casts each element to
 * ElementNode, so any other type throws ClassCastException.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import app.geometry.ElementConsumer;

final class VisitorAdapter extends ElementConsumer<ElementNode>
{
    VisitorAdapter(XmlNodeBase xmlNodeBase)
    {
        super();
    }

    @Override
    public final void handleElement(Object pdfNode)
    {
        ElementNode ref = (ElementNode)pdfNode;
    }
}
