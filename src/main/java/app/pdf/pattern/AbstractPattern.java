/*
 * Base for pattern objects kept as indirect document objects whose value is a dictionary.
 */
package app.pdf.pattern;

import app.codec.number.CosDocument;
import app.codec.number.CosIndirectObject;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfStringModel;

abstract class AbstractPattern extends CosIndirectObject implements PdfStringModel {
    protected AbstractPattern(PdfStringModel baseObject) {
		// Wraps an existing object at its own offset and length.
		super(baseObject, baseObject.getObjectNumber(), baseObject.getGeneration());
	}

	protected AbstractPattern(CosDocument document) {
		// A new object gets the next free object number from the document's xref, generation 0.
		super(document, document.getXref().getObjectNumberBase(), 0);
	}

	public PdfDictionary getDictionary() {
		// Throws ClassCastException when the value is not a dictionary.
		return (PdfDictionary) getValue();
	}
}
