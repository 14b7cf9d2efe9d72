/*
 * Final class that passes a source dictionary and its owning document to AbstractElement2 and adds
 * no behavior of its own.
 */
package app.layout;

import app.codec.number.PdfDictionary;
import app.document.model.PdfDocument;

public final class LinkAnnotationAction extends AbstractElement2
{
	/**
	 * Creates a new instance.
	 *
	 * @param owner Source dictionary
	 * @param parent Parent document
	 */
	LinkAnnotationAction(final PdfDictionary owner, final PdfDocument parent)
	{
		super(owner, parent);
	}
}
