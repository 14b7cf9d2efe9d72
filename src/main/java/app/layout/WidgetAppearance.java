/*
 * Annotation type adding nothing to PdfAnnotation; its constructor passes both arguments straight
 * to the base.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class WidgetAppearance extends PdfAnnotation {


    WidgetAppearance(PdfStringModel aAnnotDict, SignatureContext aAnnotArray) {
        super(aAnnotDict, aAnnotArray);
    }
}
