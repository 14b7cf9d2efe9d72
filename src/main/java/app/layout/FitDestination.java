/*
 * Page-fit destination built over an existing array. Its text form is the page number followed by
 * Fit, formatted through the inherited factory.
 */
package app.layout;

import app.codec.number.ArrayNode;
import app.arrays.StringHelper;

/**
 * Represents the destination "[page] Fit" in a PDF document.
 */
public final class FitDestination extends PdfDestination {

    /**
     * Creates this destination from its array.
     *
     * @param index the array holding the destination entries.
     */
    FitDestination(ArrayNode index) {
        super(index);
    }

    @Override
    public final String toString() {
        return StringHelper.format(factory, "{0} Fit", getPageNumber());
    }
}
