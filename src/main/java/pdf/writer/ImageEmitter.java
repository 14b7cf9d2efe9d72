/*
 * Declares a hook that writes an image given page and document CompareInfo values.
 */
package pdf.writer;

import app.collections.CompareInfo;

interface ImageEmitter
{
	void emit(PdfWriter file_, CompareInfo pageTheme_, CompareInfo pdfTheme_);
}
