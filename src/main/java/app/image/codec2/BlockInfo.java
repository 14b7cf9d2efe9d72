/*
 * Block visitor that, for each block, reads one sample from the stream through the
 * GlyphIdConstants' readSample and writes it at the cursor's current pixel.
 */
package app.image.codec2;

import app.image.stream.BlockIterator.BlockVisitor;
import app.image.stream.ByteStream;
import app.image.stream.PixelCursor;

final class BlockInfo implements BlockVisitor {
    private GlyphIdConstants enterF;

    BlockInfo(GlyphIdConstants enterF) {
        this.enterF = enterF;
    }

    @Override
    public final void visit(PixelCursor pixel, ByteStream bout) {
        int z = enterF.readSample(bout);
        pixel.writeSample(z);
    }
}
