/*
 * Declares a document that exposes its AcroForm dictionary, XMP metadata packet, metadata stream,
 * structure tree root, names dictionary and outlines, plus setters for the XMP metadata, the raw
 * metadata bytes and the version.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import BelmeVia.ILil.BelmeVia.Ilii.handle.ObjectHandle;
import app.codec.number.ArrayHolder;
import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfNamed;
import app.codec.number.PdfStringModel;
import app.schema.pattern.XmpPacket;

public interface Document extends PdfStringModel {
    // The AcroForm dictionary.
    PdfDictionary getAcroForm();

    // This catalog as the document its new form objects belong to.
    CosDocument getCosDocument();
    XmpPacket getXmpMetadata();
    ArrayHolder getMetadata();
    void setXmpMetadata(XmpPacket xmp, boolean lookup);
    PdfStringModel getStructTreeRoot();
    NamesDictionary getNames();
    ObjectHandle getOutlines();
    NamesDictionary getNames(boolean autocreate);
    void setVersion(PdfNamed version);
    void setMetadata(byte[] data, boolean dropOld);
}
