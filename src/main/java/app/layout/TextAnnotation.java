/*
 * Polygon annotation read from its dictionary; it passes the dictionary and the document unchanged
 * to AbstractResourceElement, as the PolyLine annotation does.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class TextAnnotation extends AbstractResourceElement {

	TextAnnotation(PdfStringModel annotDict, SignatureContext document) {
		super(annotDict, document);
	}
}
