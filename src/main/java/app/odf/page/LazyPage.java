/*
 * Presents one page of an OdfPageDocument as an Image. Width and height are copied from the
 * document when the page is constructed. The page's shapes are built through getPageChildren on
 * the first prepare call, and getPages then returns them.
 */
package app.odf.page;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import psd.error.NotImplementedException;
import app.file.ByteStream;
import app.tree.node.TreeNode;

// Page image whose shapes are parsed from the document on the first
// prepare call

public class LazyPage extends Image2 implements ShapeSource {

    /**
     * Stays null until prepare gets a result; isOpen depends on it alone.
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
	public void prepare() {
		// Past the last page, getPageChildren returns null, so the page stays unloaded and every
		// later call asks again.
		if (!isOpen()) {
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
    public boolean isOpen() {
        return children != null;
    }

	@Override
	final protected void writeStreamImpl(ByteStream str) {
		throw new NotImplementedException();
	}

}
