/*
 * Wraps an existing PDF dictionary as an action without adding entries.
 */
package app.layout;

import app.codec.number.PdfDictionary;

public final class ExplicitDestinationArray extends PdfAction {

	ExplicitDestinationArray(PdfDictionary pdfdictionary) {
		setDictionary(pdfdictionary);
	}

}
