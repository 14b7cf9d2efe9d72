/*
 * The document services an indirect object needs: version string, parent, trailer, context,
 * cross-reference table and encryption.
 */
package app.codec.number;

import app.security.encryption.DictLookup;
import pdf.reader.xref.XRefTable;

public interface CosDocument {

    String getVersionString();
    CosDocument getParentDocument();
    PdfDictionary getTrailer();
    DocumentContext getContext();
    XRefTable getXref();
    DictLookup getCrypto();
}
