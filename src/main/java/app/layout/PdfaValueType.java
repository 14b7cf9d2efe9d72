/*
 * Passes the string model and document straight to BaseElement and adds no behaviour of its own.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class PdfaValueType extends BaseElement {
	PdfaValueType(PdfStringModel container, SignatureContext document) {
		super(container, document);
	}
}
