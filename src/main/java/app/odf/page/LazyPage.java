/*
 * Presents one page of an OdfPageDocument as an Image. Width and height are copied from the
 * document when the page is constructed. The page's shapes are built through getPageChildren on
 * the first ensureLoaded call, and getPages then returns them.
 */
package app.odf.page;

import app.office.engine.model.imaging.Image;
import psd.error.NotImplementedException;
import app.office.engine.model.io.Stream;
import app.tree.node.TreeNode;

// Page image whose shapes are parsed from the document on the first
// ensureLoaded call

public class LazyPage extends Image implements ShapeSource {

    /**
     * Stays null until ensureLoaded gets a result; isLoaded depends on it alone.
     */
    private TreeNode[] children;
    private final OdfPageDocument document;
    private final int height;
    private final int pageIndex;
    private final int width;

    public LazyPage(OdfPageDocument document, int pageIndex) {
        this.document = document;
        this.pageIndex = pageIndex;
        // The document must already be loaded, because the size is copied here and never
        // refreshed.
        width = document.getPageWidth();
        height = document.getPageHeight();
    }

    @Override
    public void fillRegion(int x, int y, int length) {
        throw new NotImplementedException();
	}

    @Override
    public TreeNode[] getPages() {
        return children;
    }

	@Override
	public void ensureLoaded() {
		// Past the last page, getPageChildren returns null, so the page stays unloaded and every
		// later call asks again.
		if (!isLoaded()) {
            children = document.getPageChildren(pageIndex);
        }
	}

    @Override
    public int getPixelFormat() {
        throw new NotImplementedException();
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public boolean isLoaded() {
        return children != null;
    }

	@Override
	final protected void writeStreamImpl(Stream str) {
		throw new NotImplementedException();
	}

}
