/*
 * The document services an indirect object needs: name, parent, trailer, context, cross-reference
 * table and encryption.
 */
package app.codec.number;

import app.security.encryption.DictLookup;
import pdf.reader.xref.XRefTable;

public interface CosDocument {

    String getName6();
    CosDocument getParentDocument();
    PdfDictionary getTrailer();
    DocumentContext getContext();
    XRefTable getXref();
    DictLookup getCrypto();
}
