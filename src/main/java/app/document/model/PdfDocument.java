/*
 * The contract for a loaded PDF: its document tree, engine, metadata and page array, plus a dirty
 * flag, linearization status, saving to a stream and disposal through Disposable.
 */
package app.document.model;

import app.arrays.Disposable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.bitstream.CacheProvider;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Document;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.PdfArray;

public interface PdfDocument extends Disposable {
    Document getDocument();

    // The document catalog, the same object as getDocument.
    Document getCatalog();

    CacheProvider getEngine();

    boolean isLinearized();

    DocumentInfo getInfo();

    void setDirty(boolean value);

    void saveTo(AsyncStream stream);

    boolean isDirty();

    PdfArray getPages();
}
