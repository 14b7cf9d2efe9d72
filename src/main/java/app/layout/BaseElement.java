/*
 * Abstract Annotation2 subtype whose package-private constructor forwards both arguments
 * unchanged.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public abstract class BaseElement extends OpacityAnnotation {

    BaseElement(PdfStringModel i, SignatureContext signatureContext) {
        super(i, signatureContext);
    }
}
