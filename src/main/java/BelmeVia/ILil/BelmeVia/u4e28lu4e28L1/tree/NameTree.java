/*
 * Name tree node that links to its parent and kids, exposes its limits and reports whether it is a
 * leaf.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import app.arrays.collections.IndexedList;
import app.codec.number.ConstructorInfo;

public interface NameTree extends LockProvider, PdfArray, ConstructorInfo {
    NameTree[] getKids();

    IndexedList getLimits();

    NameTree getParentNode();

    boolean isLeaf();
}
