/*
 * The attributes of one page leaf: its contents, MediaBox, CropBox, rotation, resources and
 * annotations, looked up on the page or inherited from its ancestors in the page tree.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ResourceProvider;
import app.codec.number.ArrayNode;
import app.codec.number.PdfNumber;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;

public interface Cell {
    PdfObject getKey();

    RectangleBounds getMediaBox();

    void addAnnotation(ArrayNode annotations);

    ResourceProvider getResources();

    RectangleBounds copyValue();

    void setBounds(double widthPt, double heightPt);

    PdfNumber getSpan();

    ArrayNode getBorder();

    void setParent(PdfStringModel node);
}
