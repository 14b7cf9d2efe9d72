/*
 * Gives a name from either a PdfString or a PdfNamed; each constructor sets one, leaving the other
 * null.
 */
package app.layout;

import app.codec.number.PdfNamed;
import app.codec.number.PdfString;

public final class FieldNameSource implements Destination {
	private PdfString widgetRef;
	private PdfNamed nameHolder;

	FieldNameSource(PdfString pdfString) {
		this.widgetRef = pdfString;
	}

	FieldNameSource(PdfNamed nameHolder) {
		this.nameHolder = nameHolder;
	}

	/**
	 * Prefers the string's encoding; with neither set it returns null, which toString then passes
	 * on.
	 */
	public final String resolveName() {
		if (widgetRef != null)
			return widgetRef.getEncoding();
		if (nameHolder != null)
			return nameHolder.getName();
		return null;
	}

	@Override
	public final String toString() {
		return this.resolveName();
	}
}
