package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import app.codec.number.PdfStringModel;

/**
 * Represents an element in a tree structure.
 */
public interface PageTreeNode extends PdfStringModel {
    /**
     * Gets the array of child page tree nodes.
     *
     * @return Array of child nodes.
     */
    PageTreeNode[] getChildNodes();

    /**
     * Gets the array of MapNode items.
     *
     * @return Array of MapNode items.
     */
    MapNode[] getItems2();
}
