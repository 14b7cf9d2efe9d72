/*
 * Final BaseElement subtype whose constructor only forwards the reference and document.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class ButtonFieldWidget extends BaseElement {

	ButtonFieldWidget(PdfStringModel ind, SignatureContext document) {
		super(ind, document);
	}

}
