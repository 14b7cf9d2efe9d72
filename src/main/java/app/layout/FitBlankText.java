/*
 * Fit-bounding-box destination built over an existing array. Its text form is the page number
 * followed by FitB, formatted through the inherited factory.
 */
package app.layout;

import app.codec.number.ArrayNode;
import app.arrays.StringHelper;

/**
 * Represents the destination "[page] FitB" in a PDF document.
 */
public final class FitBlankText extends PdfDestination {

    FitBlankText(ArrayNode array) {
        super(array);
    }

    @Override
    public final String toString() {
        return StringHelper.format(factory, "{0} FitB", getPageNumber());
    }
}
