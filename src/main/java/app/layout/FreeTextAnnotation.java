/*
 * Annotation that passes its parsed model and context unchanged to TextFieldAppearance.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class FreeTextAnnotation extends TextFieldAppearance {
    FreeTextAnnotation(PdfStringModel model, SignatureContext context) {
        super(model, context);
    }
}
