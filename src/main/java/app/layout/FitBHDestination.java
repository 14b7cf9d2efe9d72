/*
 * A FitBH destination whose bottom height is read from element 2 of its PDF array and shown next
 * to the page number by toString.
 */
package app.layout;

import app.arrays.StringHelper;
import app.arrays.SystemException;
import app.codec.number.ArrayNode;

public final class FitBHDestination extends PdfDestination {

    FitBHDestination(ArrayNode array) {

        super(array);
    }

    public final double getBottomHeight() {

        // Returns 0.0 when reading or converting element 2 raises SystemException.
        try {
            return getArray().get(2).asNumber().doubleValue();
        } catch (SystemException ex) {
            return 0.0;
        }
    }

    @Override
    public final String toString() {

        return StringHelper.format(factory, "{0} FitBH {1}", getPageNumber(), getBottomHeight());
    }
}
