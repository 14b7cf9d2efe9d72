/*
 * Holds a PDF dictionary as a GoToAction, set once in the constructor.
 */
package app.layout;

import app.codec.number.PdfDictionary;

public final class FieldDictionary extends GoToAction {
    FieldDictionary(PdfDictionary dictionary) {
        setDictionary(dictionary);
    }
}
