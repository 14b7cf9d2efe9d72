/*
 * Adds access to a page's resources and page attributes on top of the document object interface.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import app.codec.number.CosDocument;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.PdfIndexedColorSpace;

public interface Page extends CosDocument {
    PdfIndexedColorSpace getContents();

    Cell getPageAttributes();
}
