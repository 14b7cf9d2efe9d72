/*
 * Passes the field's PDF object and signature context unchanged to AbstractResourceElement.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class SignatureFieldHandler extends AbstractResourceElement {

	SignatureFieldHandler(PdfStringModel pdfObject,
			SignatureContext documentSignatureController) {
		super(pdfObject, documentSignatureController);
	}

}
