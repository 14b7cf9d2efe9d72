/*
 * Final FontBase subtype whose constructor only forwards the reference and document.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class TextFieldWidget extends FontBase {

	TextFieldWidget(PdfStringModel ref, SignatureContext document) {
		super(ref, document);
	}

}
