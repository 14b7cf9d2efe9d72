package app.pdf.pdfa.validation;

import app.layout.SignatureContext;
import xml.schema.model.ReportWriter;

/**
 * Class, which converts a Document to an older PDF version
 */

public class PassThroughCompliance extends PdfEncryptionHandler {
    @Override
    public boolean accept(ReportWriter log, int standard, SignatureContext document, boolean canModify, int scope) {
        super.accept(log, standard, document, canModify, scope);
        return true;
    }
}
