/*
 * Passes the string model and document straight to TextFieldAppearance and adds no behaviour of
 * its own.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class PdfaSchema2 extends TextFieldAppearance {
	PdfaSchema2(PdfStringModel objectModel, SignatureContext document) {
		super(objectModel, document);
	}
}
