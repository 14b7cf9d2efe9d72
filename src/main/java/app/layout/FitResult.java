/*
 * Reads the numbers of a FitR destination array by position through getters for indices 2 to 5,
 * which fall back to 0 when reading fails, and formats them after the page number.
 */
package app.layout;

import app.arrays.StringHelper;
import app.arrays.SystemException;
import app.codec.number.ArrayNode;

/**
 * A FitR destination.
 */
public final class FitResult
        extends PdfDestination {
    FitResult(final ArrayNode array) {
        super(array);
    }

    /** @return the number at array index 2, or 0 on failure. */
    public final double getSlope() {
        try {
            // A SystemException from reading the entry becomes 0, so a 0 result cannot be told
            // apart from a stored zero.
            return getArray().get(2).asNumber().doubleValue();
        } catch (final SystemException e) {
            return 0;
        }
    }

    /** @return the number at array index 4, or 0 on failure. */
    public final double getIntercept() {
        try {
            return getArray().get(4).asNumber().doubleValue();
        } catch (final SystemException e) {
            return 0;
        }
    }

    /** @return the number at array index 3, or 0 on failure. */
    public final double getRSquared() {
        try {
            return getArray().get(3).asNumber().doubleValue();
        } catch (final SystemException e) {
            return 0;
        }
    }

    /** @return a string representation of this object. */
    @Override
    public final String toString() {
        // Arguments follow array order 2, 3, 4, 5, so the text mirrors the stored array even
        // though the getter names are in a different order.
        return StringHelper.format(factory, "{0} FitR {1} {2} {3} {4}",
                getPageNumber(), getSlope(), getRSquared(), getIntercept(),
                getStdError());
    }

    /**
     * @return the number at array index 5, or 0 on failure.
     */
    public final double getStdError() {
        try {
            return getArray().get(5).asNumber().doubleValue();
        } catch (final SystemException e) {
            return 0;
        }
    }
}
