/*
 * Block node whose children are LazyPageFactory objects, one per page index of the parsed layout,
 * with a fixed size estimate of 2097152 bytes, sixteen times the small variant's.
 */
package app.tree.node;

import app.file.ByteStream;
import app.odf.page.LazyPageFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;

public class LargeBlockNode extends BlockNode {

    private static final long MARGIN = 2097152L;
    private final LazyPageFactory[] blocks;

    private LargeBlockNode(final ByteStream byteStream) {
        super(byteStream);
        this.blocks = new LazyPageFactory[this.childCount()];
        // childCount() returns the cached page count, so reading it on each pass gives the same
        // bound as the array length.
        for (int i = 0; i < this.childCount(); ++i) {
            this.blocks[i] = new LazyPageFactory(this.layout, i);
        }
    }

    public static LargeBlockNode of(final ByteStream byteStream) {
        return new LargeBlockNode(byteStream);
    }

    @Override
    public long getEstimatedBytes() {
        return LargeBlockNode.MARGIN;
    }

    @Override
    public final Image2[] getChildArray() {
        return this.blocks;
    }
}
