/*
 * Stores the given PdfDictionary through PdfAction's setDictionary at construction and adds no
 * methods of its own.
 */
package app.layout;

import app.codec.number.PdfDictionary;

public final class SectionRenderer extends PdfAction {

    private int index = 0;
    private FileAttachment attachment = null;

    SectionRenderer(PdfDictionary namesMap) {
        super.setDictionary(namesMap);
    }
}
