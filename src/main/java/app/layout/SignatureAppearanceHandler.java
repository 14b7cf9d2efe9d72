/*
 * Passes the PDF object and signature context unchanged to OpacityAnnotation, adding no behavior.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class SignatureAppearanceHandler extends OpacityAnnotation {

	SignatureAppearanceHandler(PdfStringModel pdfObject,
			SignatureContext documentSignatureController) {
		super(pdfObject, documentSignatureController);
	}

}
