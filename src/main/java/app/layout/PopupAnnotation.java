/*
 * Annotation adding nothing to BaseElement; only app.layout code can construct it.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class PopupAnnotation extends BaseElement {
    PopupAnnotation(PdfStringModel model, SignatureContext context) {
        super(model, context);
    }
}
