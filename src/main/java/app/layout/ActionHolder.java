/*
 * Package-level holder that carries a single action dictionary.
 */
package app.layout;

import app.codec.number.PdfDictionary;

public final class ActionHolder {
	ActionHolder(PdfDictionary act) {
		action = act;
	}

	PdfDictionary action;
}
