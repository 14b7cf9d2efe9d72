/*
 * Represents the pdf XMP schema under a fixed prefix and namespace URI. The trapped key is sent to
 * URI storage and every other non-empty key goes to the inherited plain-text setter.
 */
package xmp.schema.pdf;

import app.array2.StringUtils2;
import pdf.info.PdfInfoKeys;
import psd.error.ArgumentNullException;
import xmp.metadata.XmpSchema;

public final class PdfSchema extends XmpSchema {
    public PdfSchema() {
        super("pdf", "http://ns.adobe.com/pdf/1.3/");
    }

    @Override
    public final void setPlainProperty(String key, String value) {
        // Null or empty keys are rejected before any key comparison.
        if (StringUtils2.isNullOrEmpty(key)) {
            throw new ArgumentNullException("key", "Pdf property could not be null");
        } else if (PdfInfoKeys.TRAPPED.equals(StringUtils2.toLower(key))) {
            // The trapped key is stored as a URI property instead of plain text.
            this.setUriProperty(key, value);
        } else {
            super.setPlainProperty(key, value);
        }
    }
}
