/*
 * An object whose output waits for the destination tables: it is written at the end of the
 * document, once every page and named destination is known.
 */
package pdf.writer;

import app.collections.CompareInfo;

interface ResolvableObject {
    /**
     * Binds the destinations the object points at and writes it.
     *
     * @param pdf   writer of the document
     * @param named named destinations by name
     * @param page  page destinations by one-based page number
     */
    void resolve(PdfWriter pdf, CompareInfo named, CompareInfo page);
}
