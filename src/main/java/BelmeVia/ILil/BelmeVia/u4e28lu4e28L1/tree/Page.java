/*
 * Adds access to a page's resources, page attributes and annotations array on top of the document
 * object interface.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import app.codec.number.CosDocument;
import app.codec.number.LazyArray;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.PdfIndexedColorSpace;

public interface Page extends CosDocument {
    PdfIndexedColorSpace getContents();

    Cell getPageAttributes();

    /**
     * The page's Annots entry; its array is null until one is set.
     */
    AnnotationsEntry getAnnots();

    /**
     * Holds the array of a page's annotation references.
     */
    interface AnnotationsEntry {
        LazyArray getArray();

        void setArray(LazyArray array);
    }
}
