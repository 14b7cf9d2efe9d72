/*
 * SignatureFormField picks this handler for the adbe.x509.rsa_sha1 SubFilter; it passes
 * everything to AbstractElement2, whose signature reader handles that SubFilter.
 */
package app.layout;

import app.codec.number.PdfDictionary;
import app.document.model.PdfDocument;

public final class ColorRefImpl extends AbstractElement2 {

	ColorRefImpl(PdfDictionary pdfDictionary, PdfDocument documentContext) {
		super(pdfDictionary, documentContext);
	}
}
