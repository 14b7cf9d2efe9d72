/*
 * Reads the bounding coordinate of a FitBV destination from array slot 2 and formats it together
 * with the page number. If reading that slot throws a SystemException, the value falls back to 0.
 */
package app.layout;

import app.arrays.StringHelper;
import app.arrays.SystemException;
import app.codec.number.ArrayNode;

public final class FitBoundingDestination extends PdfDestination {
	FitBoundingDestination(final ArrayNode array) {
		super(array);
	}

	public double getBoundingValue() {
		try {
			return getArray().get(2).asNumber().doubleValue();
		} catch (final SystemException t) {
			return 0;
		}
	}

	@Override
	public String toString() {
		return StringHelper.format(factory, "{0} FitBV {1}",
				getPageNumber(), getBoundingValue());
	}
}
