/*
 * SignatureFormField picks this handler for the adbe.pkcs7.detached SubFilter; it passes
 * everything to AbstractElement2.
 */
package app.layout;

import app.codec.number.PdfDictionary;
import app.document.model.PdfDocument;

public final class Pkcs7DetachedHandler extends AbstractElement2 {

	Pkcs7DetachedHandler(PdfDictionary pdfDictionary,
			PdfDocument documentContext) {
		super(pdfDictionary, documentContext);
	}
}
