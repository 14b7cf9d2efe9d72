/*
 * Loads a paged document from a byte stream and exposes it as a container image whose children are
 * its pages. The constructor parses the layout once and caches its width, height and page count,
 * and subclasses use these to build one child per page.
 */
package app.tree.node;

import app.file.ByteStream;
import app.odf.page.LazyPage;
import app.odf.page.OdfPageDocument;
import app.odf.page.ShapeSource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.error.NotImplementedException;

public abstract class BlockNode extends ContainerNode implements ShapeSource {

    private final int width;
    private final int height;
    private final int count;
    public final OdfPageDocument layout;

    @Override
    public int getPixelFormat() {
        throw new NotImplementedException();
    }

    @Override
    public boolean isOpen() {
        throw new NotImplementedException();
    }

    BlockNode(final ByteStream byteStream) {
        // The raw stream is kept as a SubStream source while the same stream feeds the layout,
        // which load reads in full (page size, pages and styles) before its dimensions are read.
        this.setStreamSource(new SubStream(byteStream));
        (this.layout = new OdfPageDocument()).load(byteStream);
        this.width = this.layout.getPageWidth();
        this.height = this.layout.getPageHeight();
        this.count = this.layout.getPageCount();
    }

    @Override
    public final int childCount() {
        return this.count;
    }

    @Override
    public final TreeNode[] getPages() {
        // The cast requires the first child to be a LazyPage; with no children, null is returned.
        if (this.getChildArray() != null && this.getChildArray().length > 0) {
            return ((LazyPage) this.getChildArray()[0]).getPages();
        }
        return null;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }
}
