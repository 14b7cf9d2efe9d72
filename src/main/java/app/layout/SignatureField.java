/*
 * Signature form field (FT Sig) read from its dictionary; it passes the dictionary and the
 * document unchanged to FormField.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class SignatureField extends FormField {

	SignatureField(PdfStringModel map, SignatureContext context) {
		super(map, context);
	}
}
