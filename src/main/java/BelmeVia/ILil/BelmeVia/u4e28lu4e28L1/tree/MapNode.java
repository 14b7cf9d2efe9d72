/*
 * One key and value pair of a name or number tree leaf, read from two neighbouring elements of
 * the leaf's Names or Nums array.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import app.codec.number.PdfObject;

public final class MapNode {
    private final PdfObject key;
    private final PdfObject value;

    public MapNode(PdfObject key, PdfObject value) {
        this.key = key;
        this.value = value;
    }

    public PdfObject getKey() {
        return key;
    }

    public PdfObject getValue() {
        return value;
    }
}
