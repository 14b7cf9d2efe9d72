/*
 * Represents a go-to-remote action (S entry GoToR), which jumps to a destination in another PDF
 * file. It wraps an existing action dictionary.
 */
package app.layout;

import app.codec.number.PdfDictionary;

public final class GoToRemoteAction extends PdfAction {
	GoToRemoteAction(PdfDictionary d) {
		this.setDictionary(d);
	}
}
