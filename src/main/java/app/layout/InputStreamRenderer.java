/*
 * Package-private constructor passes its model and signature context unchanged to
 * OpacityAnnotation and adds no methods.
 */
package app.layout;

import app.codec.number.PdfStringModel;
import java.io.InputStream;

public final class InputStreamRenderer extends OpacityAnnotation {
    private InputStream source = null;

    InputStreamRenderer(PdfStringModel model, SignatureContext signatureContext) {
        super(model, signatureContext);
    }
}
