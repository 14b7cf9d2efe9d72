/*
 * A field annotation whose text form is its page number followed by FitB, formatted through
 * StringHelper.
 */
package app.layout;

import app.codec.number.ArrayNode;
import app.arrays.StringHelper;

public final class NameMap extends PdfDestination {
	NameMap(ArrayNode selection) {
		super(selection);
	}

	@Override
	public final String toString() {
		return StringHelper.format(this.factory,
		"{0} FitB",
		this.getPageNumber());
	}

}
