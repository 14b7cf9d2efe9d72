/*
 * A view of one page of a DocumentImage that shares the document's loader and root Scene. It
 * copies the document's width and height when it is constructed. prepare asks the loader to load
 * this page, turning the stored zero-based index into a one-based number for newer versions.
 */
package app.page;

import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import app.format.binary.RiffDocumentLoader;
import psd.error.NotImplementedException;
import BelmeVia.ILil.BelmeVia.Ilii.image.Scene;

public class PageImage extends Image2 implements ContentProvider {

	private int pageIndex;
	private final int pageWidth;
	private final int pageHeight;
	private final DocumentImage document;
	private final RiffDocumentLoader reader;
	private final Scene content;

	PageImage(DocumentImage document, RiffDocumentLoader reader, int index) {
		this.document = document;
		pageIndex = index;
		pageHeight = document.getHeight();
		pageWidth = document.getWidth();
		this.reader = reader;
		content = reader.getRoot();
	}

	@Override
	public void fillRegion(int target, int height, int width) {
		throw new NotImplementedException();
	}

	@Override
	public synchronized void prepare() {
		// from version 400 on, pages are loaded with a one-based number
		if (reader.getVersion() >= 0x190) {
			reader.loadPage(pageIndex + 1);
			return;
		}

		reader.loadPage(pageIndex);
	}

	@Override
	public int getPixelFormat() {
		throw new NotImplementedException();
	}

	public final int getPageIndex() {
		return pageIndex;
	}

	@Override
	public int getHeight() {
		return pageHeight;
	}

	@Override
	public int getWidth() {
		return pageWidth;
	}

	@Override
	public boolean isOpen() {
		return false;
	}

	@Override
	protected final void writeStreamImpl(ByteStream stream) {
		throw new NotImplementedException();
	}

	@Override
	public final Scene getContent() {
		return content;
	}
}
