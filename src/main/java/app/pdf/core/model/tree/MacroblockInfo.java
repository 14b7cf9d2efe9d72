/*
 * Declares accessors and setters for a node with rectangle bounds, a key, a span, a border array,
 * children, a parent string model and a next resource provider, and leaves the behaviour to
 * implementing classes.
 */
package app.pdf.core.model.tree;

import app.codec.number.ArrayNode;
import app.codec.number.PdfStringModel;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.RectangleBounds;
import app.codec.number.PdfNumber;
import app.codec.number.PdfObject;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ResourceProvider;

public abstract interface MacroblockInfo
{
    public abstract PdfObject getKey();

    public abstract RectangleBounds getValue6();

    public abstract void setChildren(ArrayNode children);

    public abstract ResourceProvider getNext();

    public abstract RectangleBounds copyValue();

    public abstract void setBounds(double paramDouble1, double paramDouble2);

    public abstract PdfNumber getSpan();

    public abstract ArrayNode getBorder();

    public abstract void setParent(PdfStringModel parent);
}
