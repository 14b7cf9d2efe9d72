/*
 * Opens a document from a byte stream through a RiffDocumentLoader, reads its root Scene and
 * builds one PageImage per page, all sharing the same loader. The image size comes from the scene,
 * and the page count comes from its revision adjusted by version. prepare and isOpen delegate to
 * the first page. Releasing resources disposes the shared loader.
 */
package app.page;

import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import app.format.binary.RiffDocumentLoader;
import psd.error.IndexOutOfRangeException;
import psd.error.NotImplementedException;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.image.Scene;
import image.png.settings.FontHolder;

public class DocumentImage extends Image2 implements ContentProvider {

	private int pageCount;
	private final int imageWidth;
	private final int imageHeight;
	private final PageImage firstPage;
	private final RiffDocumentLoader reader;
	private final Scene content;
	private final PageImage[] pages;

	public DocumentImage(ByteStream stream, ImageState settings) {
		reader = new RiffDocumentLoader(stream, TypeUtil.resolve(settings, FontHolder.class));
		reader.load();
		content = reader.getRoot();
		imageHeight = TypeUtil.toInt(content.getScale());
		imageWidth = TypeUtil.toInt(content.getAngle());
		// Example: version 400 with revision 5 gives 4 pages, while version 399 with revision 5
		// gives 5.
		int version = content.getVersion(), i = content.getRevision();
		// from version 400 on, the page count is one less than the stored value
		pageCount = version >= 400 ? i - 1 : i;
		int pageCount = this.pageCount;

		// At version 400 or above, a revision of 1 yields zero pages and is rejected here, so
		// pages[0] below is never read from an empty array.
		if (pageCount <= 0) {
			throw new IndexOutOfRangeException("This document not be contained pages");
		}

		pages = new PageImage[pageCount];

		// Every page gets the same loader and its zero-based index; PageImage adjusts the index by
		// version when it loads.
		for (int i1 = 0; i1 < pageCount; i1++) {
			pages[i1] = new PageImage(this, reader, i1);
		}

		firstPage = pages[0];
	}

	@Override
	public void fillRegion(int target, int height, int width) {
		throw new NotImplementedException();
	}

	@Override
	public long getEstimatedBytes() {
		return 0x80000L;
	}

	@Override
	public void prepare() {
		// Only the first page is prepared; firstPage is assigned in the constructor, so it is
		// non-null after construction.
		PageImage image = firstPage;

		if (image != null) {
			image.prepare();
		}
	}

	@Override
	public int getPixelFormat() {
		throw new NotImplementedException();
	}

	@Override
	public int getHeight() {
		return imageHeight;
	}

	@Override
	public int getWidth() {
		return imageWidth;
	}

	@Override
	public boolean isOpen() {
		PageImage image = firstPage;
		return image != null && image.isOpen();
	}

	@Override
	protected final void releaseResources() {
		// The shared loader is disposed before the base class releases its own resources.
		reader.dispose();
		super.releaseResources();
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
