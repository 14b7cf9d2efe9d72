/*
 * Supplies a signature field with its writer context, the document's pages, its PdfDocument and
 * its AcroForm, and can be disposed.
 */
package app.layout;

import app.arrays.Disposable;
import app.document.model.PdfDocument;

public interface SignatureContext extends Disposable {

	public NameTree getWriterContext();

	public PageCollection getPages();

	public PdfDocument getCryptoContext();

	public AcroForm getAcroForm();
}
