/*
 * Block node that builds a SimpleLazyPage for every page index of the parsed layout and reports a
 * fixed size estimate of 131072 bytes, whatever the page count.
 */
package app.tree.node;

import app.file.ByteStream;
import app.odf.page.SimpleLazyPage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;

public final class SmallBlockNode extends BlockNode {

    private static final long BLOCK_MARGIN_BYTES = 131072L;
    private final SimpleLazyPage[] blocks;

    private SmallBlockNode(final ByteStream byteStream) {
        super(byteStream);
        // This is the page count cached by the superclass constructor, which has already run at
        // this point.
        final int childCount = this.childCount();
        this.blocks = new SimpleLazyPage[childCount];
        for (int i = 0; i < childCount; ++i) {
            this.blocks[i] = new SimpleLazyPage(this.layout, i);
        }
    }

    public static SmallBlockNode of(final ByteStream byteStream) {
        return new SmallBlockNode(byteStream);
    }

    @Override
    public final long getEstimatedBytes() {
        return BLOCK_MARGIN_BYTES;
    }

    @Override
    public final Image2[] getChildArray() {
        return this.blocks;
    }
}
