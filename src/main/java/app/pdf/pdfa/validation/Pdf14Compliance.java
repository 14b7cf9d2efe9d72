/*
 * Checks and adjusts a document for PDF 1.4. An XFA form only raises a warning, and JPXDecode
 * streams are converted. When changes are allowed, compressed objects are reloaded and an
 * XRef-typed trailer loses its Type entry. Encryption is then switched through reencryptDocument.
 */
package app.pdf.pdfa.validation;

import app.arrays.StringResources;
import app.layout.SignatureContext;
import xml.schema.model.ReportWriter;
import pdf.reader.xref.XRefEntry;

/**
 * Class, which converts a Document to an older PDF version
 */

public class Pdf14Compliance extends PdfEncryptionHandler {
    @Override
    public boolean accept(ReportWriter log, int standard, SignatureContext document, boolean canModify, int scope) {
        super.accept(log, standard, document, canModify, scope);
        // an XFA Form is not allowed
        if (documentContext.getCatalog().getAcroForm() != null && documentContext.getCatalog().getAcroForm().asDictionary().getEntry("XFA") != null)
            reportProblem("Warning", null, null, null, "XFA Form is not allowed", false);
        // the JPXDecode filter is not allowed
        convertFilter(documentContext.getXref(), "JPXDecode");
        // all objects must be uncompressed
        for (XRefEntry kEntry : getXRef().getCompressedEntries()) {
            // Each compressed object is reported as an error whether or not it was reloaded.
            if (canModify())
                getXRef().reloadObject(kEntry);
            reportProblem("Error", null, String.valueOf(kEntry.getObjectNumber()), null, "Object is compressed", true);
        }
        // xref stream is prohibited
        if (getDocument().getTrailer().hasEntry("Type")
                && getDocument().getTrailer().getEntry("Type").toString().equals("XRef")) {
            // Without modification rights, the trailer keeps its Type entry and only the error is
            // logged.
            if (canModify())
                getDocument().getTrailer().remove("Type");
            reportProblem("Error", null, null, null, "The xref stream is prohibited", true);
        }
        reencryptDocument(4, 1, StringResources.formatMessage(
                "Encryption type changed from {0} to {1}",
                "AES 128", "RC4 128"));
        return true;
    }
}
