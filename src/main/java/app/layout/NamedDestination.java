/*
 * Action whose dictionary is set directly from the given one, constructible only inside
 * app.layout.
 */
package app.layout;

import app.codec.number.PdfDictionary;

public final class NamedDestination extends PdfAction {
    NamedDestination(PdfDictionary pdfDictionary) {
        setDictionary(pdfDictionary);
    }
}
