/*
 * Name tree node that links to its parent and kids, exposes its limits and reports whether it is a
 * leaf.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IIndexedList;
import app.codec.number.PdfStringModel;

public interface NameTree extends Page, PdfArray, PdfStringModel {
    NameTree[] getKids();

    IIndexedList getLimits();

    NameTree getParentNode();

    boolean isLeaf();
}
