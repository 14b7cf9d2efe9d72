/*
 * Passes both constructor arguments unchanged to PdfAnnotation and adds nothing else.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class ContentRenderer extends PdfAnnotation {
    ContentRenderer(PdfStringModel context, SignatureContext model) {
        super(context, model);
    }
}
