/*
 * Annotation type that can never be built: the constructor runs the superclass constructor and
 * then always throws NotImplementedException.
 */
package app.layout;

import app.codec.number.PdfStringModel;
import app.arrays.NotImplementedException;

public final class UnsupportedNode extends PdfAnnotation {
    UnsupportedNode(PdfStringModel i, SignatureContext signatureContext) {
        super(i, signatureContext);
        throw new NotImplementedException();
    }
}
