/*
 * FileAttachment annotation read from its dictionary; it passes the dictionary and the document
 * unchanged to OpacityAnnotation.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class FileAttachmentAnnotation extends OpacityAnnotation {

	FileAttachmentAnnotation(PdfStringModel annotDict, SignatureContext document) {
		super(annotDict, document);
	}
}
