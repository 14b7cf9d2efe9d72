/*
 * Names dictionary that gives node access to its destination, embedded file and script trees.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import app.codec.number.PdfDictionary;

public interface NamesDictionary extends PdfDictionary {
    PageTreeNode getDests();

    PageTreeNode getEmbeddedFiles();

    PageTreeNode getJavaScript();
}
