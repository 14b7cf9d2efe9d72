/*
 * Wraps a form element dictionary and its SignatureContext through FontBase.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class FormDictionary extends FontBase {
    FormDictionary(PdfStringModel elementDictionary, SignatureContext doc) {
        super(elementDictionary, doc);
    }
}
