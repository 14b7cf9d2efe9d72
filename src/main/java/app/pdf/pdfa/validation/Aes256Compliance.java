package app.pdf.pdfa.validation;

import app.arrays.StringResources;
import app.layout.SignatureContext;
import xml.schema.model.ReportWriter;

/**
 * Class, which converts a Document to an older PDF version
 */

public class Aes256Compliance extends PdfEncryptionHandler {
    @Override
    public boolean accept(ReportWriter log, int standard, SignatureContext document, boolean canModify, int scope) {
        super.accept(log, standard, document, canModify, scope);
        // AES 256 encryption is replaced by AES 128
        reencryptDocument(5, 2, StringResources.formatMessage(
                "Encryption type changed from {0} to {1}",
                "AES 256", "AES 128"));
        return true;
    }
}
