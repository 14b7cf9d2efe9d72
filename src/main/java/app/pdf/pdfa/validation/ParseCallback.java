/*
 * A callback that returns a boolean for a report writer, a signature context and flags.
 */
package app.pdf.pdfa.validation;

import xml.schema.model.ReportWriter;
import app.layout.SignatureContext;

public interface ParseCallback {
    boolean accept(ReportWriter log, int standard, SignatureContext document, boolean canModify, int scope);
}
